/*
 * Pairs a title with its start time, which is kept as a raw string.
 */
package com.renvinor.player.data

data class EpgItem(val start: String, val title: String)
