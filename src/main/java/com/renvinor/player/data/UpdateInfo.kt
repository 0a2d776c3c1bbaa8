package com.renvinor.player.data

/** Info da atualização. */
data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val notes: String,
    val apkUrl: String,   // link direto do APK
    val force: Boolean,
    val active: Boolean = true
)
