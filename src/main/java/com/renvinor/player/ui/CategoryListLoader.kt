/*
 * Returns the session's categories for myType, dropping any whose id starts with "__", sorted
 * case-insensitively by name.
 */
package com.renvinor.player.ui

import com.renvinor.player.data.Category
import com.renvinor.player.data.Session

class CategoryListLoader(private val myType: String) : () -> List<Category> {
    override fun invoke(): List<Category> =
        Session.categories(myType).filter { !it.id.startsWith("__") }.sortedWith(CategoryNameComparator())
}
