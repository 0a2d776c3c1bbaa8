/*
 * Describes one episode by id, title, url, season and ep number.
 */
package com.renvinor.player.data

data class Episode(val id: String, val title: String, val url: String, val season: Int, val ep: Int)
