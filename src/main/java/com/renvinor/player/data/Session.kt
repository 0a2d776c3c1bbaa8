package com.renvinor.player.data

import com.renvinor.player.Prefs
import java.util.concurrent.ConcurrentHashMap

/**
 * The connected account: XtreamClient or M3uParser, picked by Prefs.loginType. Lists are cached per
 * type and category until clearCache(). Bg's threads share it: connecting is serialized and the
 * caches are concurrent maps.
 */
object Session {
    @Volatile private var xtream: XtreamClient? = null
    @Volatile private var m3u: M3uParser? = null
    private val cats = ConcurrentHashMap<String, List<Category>>()
    private val items = ConcurrentHashMap<String, List<MediaItem>>()
    private val all = ConcurrentHashMap<String, List<MediaItem>>()

    /** Conecta o login salvo e grava a validade em Prefs.expiry (epoch em segundos, 0 = desconhecida). */
    @Synchronized fun start(): Boolean {
        clearCache()
        when (Prefs.loginType) {
            "xtream" -> {
                val c = XtreamClient(Prefs.dns, Prefs.username, Prefs.password)
                if (!c.authOk()) return false
                Prefs.expiry = c.expiryDate()
                xtream = c
            }
            "m3u" -> {
                val p = M3uParser(Prefs.m3uUrl)
                if (!p.load()) return false
                Prefs.expiry = 0
                m3u = p
            }
            else -> return false
        }
        return true
    }

    /** Conecta o login salvo quando nada está conectado (ex.: depois de reabrir o app). */
    @Synchronized fun ensureStarted() {
        if (xtream == null && m3u == null && Prefs.isLogged) start()
    }

    /** Drops the connection and every cached list, so the next call connects and fetches again. */
    @Synchronized fun clearCache() {
        xtream = null; m3u = null
        cats.clear(); items.clear(); all.clear()
    }

    // Empty answers are not cached, so a later call tries again.
    fun categories(type: String): List<Category> {
        ensureStarted()
        cats[type]?.let { return it }
        val r = xtream?.categories(type) ?: m3u?.categories(type) ?: return emptyList()
        if (r.isNotEmpty()) cats[type] = r
        return r
    }

    fun content(type: String, categoryId: String): List<MediaItem> {
        ensureStarted()
        val key = "$type/$categoryId"
        items[key]?.let { return it }
        val r = xtream?.content(type, categoryId) ?: m3u?.content(type, categoryId) ?: return emptyList()
        if (r.isNotEmpty()) items[key] = r
        return r
    }

    /** Todo o catálogo do tipo. */
    fun allOf(type: String): List<MediaItem> {
        ensureStarted()
        all[type]?.let { return it }
        val x = xtream
        val r = x?.searchAll(type, "") ?: categories(type).flatMap { content(type, it.id) }
        if (r.isNotEmpty()) all[type] = r
        return r
    }

    fun search(type: String, query: String): List<MediaItem> {
        ensureStarted()
        return xtream?.searchAll(type, query) ?: allOf(type).filter { it.name.contains(query, ignoreCase = true) }
    }

    /** Xtream pelo id da série; M3U pelo nome-base da série. */
    fun episodes(show: MediaItem): List<Episode> {
        ensureStarted()
        return xtream?.episodes(show.id) ?: m3u?.seriesEpisodes(show.name) ?: emptyList()
    }
}
