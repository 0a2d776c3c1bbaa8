/*
 * Collects up to twelve featured items, six each from the first movie category and the first
 * series category whose id lacks a "__" prefix, returned in shuffled order.
 */
package com.renvinor.player.ui

import com.renvinor.player.Prefs
import com.renvinor.player.data.Api
import com.renvinor.player.data.MediaItem
import com.renvinor.player.data.Session

object FeaturedLoader : () -> List<MediaItem> {
    override fun invoke(): List<MediaItem> {
        // Garante a chave do TMDB se ainda não estiver salva.
        if (Prefs.tmdbKey.isEmpty()) {
            // A fetch error or a null config leaves the key empty, and loading carries on.
            try { Api.fetchConfig()?.let { Prefs.tmdbKey = it.tmdbKey } } catch (_: Exception) {}
        }
        val picks = mutableListOf<MediaItem>()
        for (type in listOf("movie", "series")) {
            val cat = Session.categories(type).firstOrNull { !it.id.startsWith("__") }
            if (cat != null) picks.addAll(Session.content(type, cat.id).take(6))
        }
        return picks.shuffled()
    }
}
