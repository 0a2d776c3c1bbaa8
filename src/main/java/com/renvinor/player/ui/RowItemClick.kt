package com.renvinor.player.ui

import com.renvinor.player.data.MediaItem

/**
 * Forwards row item clicks to the same activity handler as posters.
 */
class RowItemClick(private val activity: UniHomeActivity) : (MediaItem) -> Unit {
    override fun invoke(item: MediaItem) {
        activity.onItemClick(item)
    }
}
