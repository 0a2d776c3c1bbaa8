package com.renvinor.player.data

/** Uma lista na seleção de servidor: salva neste aparelho ("usado") ou da revenda ("revenda"). */
data class ServerEntry(
    val name: String,
    val type: String,
    val m3uUrl: String,
    val dns: String,
    val username: String,
    val password: String,
    val source: String
)
