/*
 * Loads a category's content for myType, sorted case-insensitively by name and capped at the first
 * thirty items.
 */
package com.renvinor.player.ui

import com.renvinor.player.data.Category
import com.renvinor.player.data.MediaItem
import com.renvinor.player.data.Session

class RowLoader(private val myType: String, private val cat: Category) : () -> List<MediaItem> {
    override fun invoke(): List<MediaItem> =
        Session.content(myType, cat.id).sortedWith(MediaItemNameComparator()).take(30)
}
