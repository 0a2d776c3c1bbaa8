/*
 * Fetches TMDB info for the item's name with the given key, flagging whether it is a series.
 */
package com.renvinor.player.ui

import com.renvinor.player.data.MediaItem
import com.renvinor.player.data.Tmdb

class ForceHeroFetch(private val item: MediaItem, private val key: String) : () -> Tmdb.Info? {
    override fun invoke(): Tmdb.Info? = Tmdb.fetch(item.name, item.type == "series", key)
}
