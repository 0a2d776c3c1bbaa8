package com.renvinor.player.data

// --- MODELOS ---
data class MediaItem(
    val id: String,
    val name: String,
    val logo: String,
    val url: String,
    val categoryId: String,
    val type: String,
    val adult: Boolean = false
)
