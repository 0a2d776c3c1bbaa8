/*
 * Immutable settings record for the player's branding, colors, ads, parental and server options,
 * where every field has a default so a no-argument call builds a complete instance.
 */
package com.renvinor.player.data

/**
 * Colors are plain hex strings, neither parsed nor checked here, and most optional text fields
 * default to blank strings.
 */
data class PanelConfig(
    val appName: String = "ODJ Player",
    val primaryColor: String = "#8B5CF6",
    val primaryColor2: String = "#22D3EE",
    val focusColor: String = "#22D3EE",
    val bgColor: String = "#0E0B1E",
    val logoUrl: String = "",
    val bgUrl: String = "",
    val waNumber: String = "",
    val waMessage: String = "",
    val pixPayload: String = "",
    val pixName: String = "",
    val defaultDns: String = "",
    val epgEnabled: Boolean = true,
    val parentalDefault: Boolean = false,
    val introVideoUrl: String = "",
    val adActive: Boolean = false,
    val adType: String = "",
    val adUrl: String = "",
    val adLink: String = "",
    val tmdbKey: String = "",
    val servers: List<Server> = listOf()
)
