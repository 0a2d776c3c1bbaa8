/*
 * Downloads an M3U playlist over HTTP, pairs each EXTINF line with the URL line that follows it,
 * and keeps the resulting entries, each tagged live, movie or series, in memory. load must run
 * first; categories, content and seriesEpisodes read only the list it stores and return empty
 * results until it succeeds. categories yields group names that content takes as categoryId, and
 * the base names content builds for series are what seriesEpisodes matches against.
 */
package com.renvinor.player.data

import java.io.BufferedReader
import java.util.concurrent.TimeUnit
import kotlin.io.forEachLine
import kotlin.io.use
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Parser de playlists M3U: separa o nome do EXTINF pela última ',' + trim,
 * lê os attrs tvg-logo/group-title e grava o item quando a linha da URL
 * não começa com '#'.
 */
class M3uParser(private val url: String) {

    private val client = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Replaced only by load, and only when the download reaches parsing; a failed HTTP status or
     * missing body keeps the previous list.
     */
    private var entries: List<Entry> = emptyList()

    /** Entrada crua da playlist. */
    data class Entry(val name: String, val logo: String, val group: String, val streamUrl: String, val type: String)

    /**
     * Baixa a playlist e parseia em STREAM, linha a linha.
     * Retorna false em erro/memória ou se nada foi lido.
     */
    fun load(): Boolean {
        return try {
            val req = Request.Builder().url(url).build()
            client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return false
                // The non-local returns still go through use, so the response is closed on every
                // exit.
                val r = resp.body?.charStream() ?: return false
                val reader = r as? BufferedReader ?: r.buffered()
                entries = parseStream(reader)
                return entries.isNotEmpty()
            }
        } catch (e: OutOfMemoryError) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to keep
            // huge playlists from crashing the caller.
            false
        } catch (e: Exception) {
            false
        }
    }

    private fun parseStream(reader: BufferedReader): List<Entry> {
        val out = ArrayList<Entry>(4096)
        var name = ""
        var logo = ""
        var grp = ""
        // name, logo and grp carry the last EXTINF values forward until a URL line consumes them;
        // other '#' lines leave them untouched.
        reader.forEachLine { rawLine ->
            val line = rawLine.trim()
            if (line.isEmpty()) return@forEachLine

            if (line.startsWith("#EXTINF")) {
                logo = attr(line, reLogo)

                grp = attr(line, reGroup)

                val idx = line.lastIndexOf(',')
                // E.g. `#EXTINF:-1 tvg-logo="x",News HD` gives "News HD"; a comma as the last
                // character gives "".
                name = if (idx >= 0 && idx < line.length - 1) line.substring(idx + 1).trim() else ""
                return@forEachLine
            }

            if (line[0] != '#') {
                // A URL with neither name nor group, such as one with no EXTINF before it, is
                // skipped, but the fields are still reset so stale attributes never leak onto the
                // next URL.
                if (name.isNotEmpty() || grp.isNotEmpty()) {
                    out.add(Entry(name, logo, grp, line, classify(name, grp, line)))
                }
                name = ""
                logo = ""
                grp = ""
            }
        }
        return out
    }

    private fun attr(line: String, re: Regex): String = re.find(line)?.groupValues?.get(1) ?: ""

    /**
     * Classifica primeiro pelo nome (episódio sNNeNN), depois pela URL
     * (VOD por extensão, live por endpoint) e por fim pelo título do grupo.
     */
    private fun classify(name: String, group: String, url: String): String {
        val gLower = group.lowercase().trim()
        // The query string and trailing slashes are dropped first, so "a/b.m3u8?t=1" still ends in
        // ".m3u8".
        val path = url.lowercase().substringBefore('?').trim().trimEnd('/')
        val isVodFile = listOf(
            ".mp4", ".mkv", ".avi", ".wmv", ".m4v", ".mov", ".webm"
        ).any { path.endsWith(it) }
        val isLiveEndpoint = path.endsWith(".ts") ||
            path.endsWith(".m3u8") ||
            path.endsWith(".mpd") ||
            path.endsWith(".m3u") ||
            path.startsWith("rtmp") ||
            path.contains("/live/") ||
            path.contains("/stream/")

        // Nomes com sNNeNN (ex.: S01E01, s1 e2) são episódios de série.
        val looksLikeSeriesEpisode = reSeries.containsMatchIn(name)
        // Order matters: "Show S01E02" at ".../x.mkv" is series, and ".../live/1.mkv" is movie
        // because file extensions win over live endpoints.
        if (looksLikeSeriesEpisode) return "series"

        if (isVodFile) return "movie"

        if (isLiveEndpoint) return "live"

        if (gLower.startsWith("canais") || gLower.startsWith("canal ") || gLower == "canal") return "live"
        if (gLower.contains("serie")) return "series"

        if (gLower.contains("filme") || gLower.contains("movie") || gLower.contains("vod")) return "movie"

        return "live"
    }

    /**
     * Empty groups are reported as "Sem grupo", the same id content maps them to, so a category
     * from here always matches in content.
     */
    fun categories(type: String): List<Category> =
        entries.asSequence()
            .filter { it.type == type }
            .map { it.group.ifEmpty { "Sem grupo" } }
            .distinct()
            .map { Category(it, it, XtreamClient.isAdult(it)) }
            .toList()

    fun content(type: String, categoryId: String): List<MediaItem> {
        val filtered = entries.filter {
            it.type == type && (it.group.ifEmpty { "Sem grupo" }) == categoryId
        }
        if (type != "series") {
            // Ids use the position in the filtered list, so they stay stable only while the
            // playlist order does.
            return filtered.mapIndexed { i, e ->
                MediaItem("${type}_${categoryId}_$i", e.name, e.logo, e.streamUrl, categoryId, type, XtreamClient.isAdult(e.name) || XtreamClient.isAdult(e.group))
            }
        }

        // Séries: agrupa por nome-base (tudo antes de sNNeNN).
        val seriesRegex = Regex("(.*?)\\s*s\\d{1,2}\\s?e\\d{1,2}.*", RegexOption.IGNORE_CASE)
        val grouped = LinkedHashMap<String, Entry>()
        for (e in filtered) {
            // "Show S01E01" and "Show s1 e2" both reduce to "Show"; the first entry seen supplies
            // the logo, and the item has no stream URL.
            val base = seriesRegex.find(e.name)?.groupValues?.get(1)?.trim()?.takeIf { it.isNotEmpty() } ?: e.name.trim()
            if (!grouped.containsKey(base)) grouped[base] = e
        }
        return grouped.entries.mapIndexed { i, (base, e) ->
            MediaItem("${type}_${categoryId}_$i", base, e.logo, "", categoryId, type, XtreamClient.isAdult(base) || XtreamClient.isAdult(e.group))
        }
    }

    fun seriesEpisodes(baseName: String): List<Episode> {
        val numRegex = Regex("(.*?)\\s*s(\\d{1,2})\\s?e(\\d{1,2})", RegexOption.IGNORE_CASE)
        return entries.asSequence()
            .filter { it.type == "series" }
            .mapNotNull { e ->
                val m = numRegex.find(e.name) ?: return@mapNotNull null
                // Compared case-insensitively after trimming, matching the base names content
                // produces.
                if (m.groupValues[1].trim().equals(baseName, true)) {
                    // No M3U a própria URL do stream serve de id do episódio.
                    Episode(e.streamUrl, e.name, e.streamUrl, m.groupValues[2].toInt(), m.groupValues[3].toInt())
                } else null
            }.sortedWith(compareBy({ it.season }, { it.ep })).toList()
    }

    companion object {
        private val reLogo = Regex("tvg-logo=\"([^\"]*)\"")
        private val reGroup = Regex("group-title=\"([^\"]*)\"")
        private val reSeries = Regex("s\\d{1,2}\\s?e\\d{1,2}", RegexOption.IGNORE_CASE)
    }
}
