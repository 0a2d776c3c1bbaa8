/*
 * Forwards a clicked recent item to the activity's openRecent handler.
 */
package com.renvinor.player.ui

import com.renvinor.player.data.MediaItem

class RecentOpenClick(private val activity: UniHomeActivity) : (MediaItem) -> Unit {
    override fun invoke(item: MediaItem) {
        activity.openRecent(item)
    }
}
