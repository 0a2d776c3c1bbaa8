/*
 * Orders categories alphabetically by lowercased name, so letter case is ignored.
 */
package com.renvinor.player.ui

import com.renvinor.player.data.Category

class CategoryNameComparator : Comparator<Category> {
    override fun compare(a: Category, b: Category): Int =
        compareValues(a.name.lowercase(), b.name.lowercase())
}
