/*
 * Forwards a clicked poster item to the activity's onItemClick handler.
 */
package com.renvinor.player.ui

import com.renvinor.player.data.MediaItem

class PosterItemClick(private val activity: UniHomeActivity) : (MediaItem) -> Unit {
    override fun invoke(item: MediaItem) {
        activity.onItemClick(item)
    }
}
