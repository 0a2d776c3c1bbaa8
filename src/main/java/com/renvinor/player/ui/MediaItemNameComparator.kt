/*
 * Orders media items alphabetically by lowercased name, so letter case does not affect order.
 */
package com.renvinor.player.ui

import com.renvinor.player.data.MediaItem

class MediaItemNameComparator : Comparator<MediaItem> {
    override fun compare(a: MediaItem, b: MediaItem): Int =
        compareValues(a.name.lowercase(), b.name.lowercase())
}
