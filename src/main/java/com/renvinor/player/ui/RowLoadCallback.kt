/*
 * Wraps the loaded items in a Row titled with the category name, passing null instead when no
 * items loaded.
 */
package com.renvinor.player.ui

import com.renvinor.player.data.Category
import com.renvinor.player.data.MediaItem

class RowLoadCallback(
    private val onLoaded: (UniHomeActivity.Row?) -> Unit,
    private val cat: Category
) : (List<MediaItem>) -> Unit {
    override fun invoke(items: List<MediaItem>) {
        onLoaded(if (items.isNotEmpty()) UniHomeActivity.Row(cat.name, items) else null)
    }
}
