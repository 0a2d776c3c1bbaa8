/*
 * Holds one named server address plus a flag marking it as default.
 */
package com.renvinor.player.data

data class Server(
    val name: String,
    val url: String,
    val default: Boolean
)
