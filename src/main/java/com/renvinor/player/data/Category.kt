/*
 * Holds a category's id, name and an adult flag that defaults to false.
 */
package com.renvinor.player.data

data class Category(val id: String, val name: String, val adult: Boolean = false)
