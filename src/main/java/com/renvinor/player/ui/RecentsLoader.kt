/*
 * Resolves saved recents against the current session items of myType, indexed by id across
 * categories whose id lacks a "__" prefix.
 */
package com.renvinor.player.ui

import com.renvinor.player.Prefs
import com.renvinor.player.data.MediaItem
import com.renvinor.player.data.Session

class RecentsLoader(private val myType: String, private val saved: List<Prefs.RecItem>) : () -> List<MediaItem> {
    override fun invoke(): List<MediaItem> {
        val index = HashMap<String, MediaItem>()
        for (cat in Session.categories(myType).filter { !it.id.startsWith("__") }) {
            for (it in Session.content(myType, cat.id)) index[it.id] = it
        }
        // Keeps the saved order. A matched item with no url takes the saved one, and an unmatched
        // entry is rebuilt from the saved fields.
        return saved.map { s ->
            index[s.id]?.let { it.copy(url = if (it.url.isNotEmpty()) it.url else s.url) }
                ?: MediaItem(s.id, s.name, "", s.url, s.categoryId, myType)
        }
    }
}
