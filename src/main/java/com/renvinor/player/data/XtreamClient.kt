/*
 * Wraps an Xtream-style player_api.php endpoint for one account. Every query goes through get,
 * which adds the credentials, runs a blocking OkHttp call and returns the body or null. Each
 * public method turns that null, or a body it cannot parse, into an empty list, false or 0 instead
 * of an error. Playable URLs for live, movie and episode items are built locally from base(),
 * accountPath and the item id. Names are flagged through the shared isAdult check, and because
 * execute() blocks, callers must run these methods off the main thread.
 */
package com.renvinor.player.data

import android.net.Uri
import android.util.Base64
import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * The three constructor values are the only inputs; every request and stream URL is derived from
 * them.
 */
class XtreamClient(private val dns: String, private val user: String, private val pass: String) {
    // Dispatcher com mais requisições paralelas.
    private val client = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .dispatcher(Dispatcher().apply { maxRequests = 32; maxRequestsPerHost = 24 })
        .build()
    private fun base() = dns.trimEnd('/')
    // User and password as the stream URLs' path segments, encoded once per client.
    private val accountPath = "${Uri.encode(user)}/${Uri.encode(pass)}"
    /**
     * Exceptions such as timeouts, bad URLs or I/O errors, and every non-2xx status, all become
     * null, so callers cannot tell a network failure from a rejected request; use closes the
     * response.
     */
    private fun get(params: String): String? = try {
        val url = "${base()}/player_api.php?username=${Uri.encode(user)}&password=${Uri.encode(pass)}&$params"
        client.newCall(Request.Builder().url(url).build()).execute().use { if (it.isSuccessful) it.body?.string() else null }
    } catch (e: Exception) { null }

    /**
     * Accepts auth given either as the string "1" or the number 1 inside user_info; a missing
     * user_info or an unparsable body gives false.
     */
    fun authOk(): Boolean {
        val body = get("") ?: return false
        return try { JSONObject(body).optJSONObject("user_info")?.optString("auth") == "1" || JSONObject(body).optJSONObject("user_info")?.optInt("auth") == 1 } catch (e: Exception) { false }
    }

    /** Data de vencimento (exp_date). 0 se ausente ou inválida. */
    fun expiryDate(): Long {
        // Makes its own request, separate from authOk; exp_date is read as a string, so anything
        // that is not a whole number gives 0.
        val body = get("") ?: return 0
        return try {
            val ui = JSONObject(body).optJSONObject("user_info") ?: return 0
            val exp = ui.optString("exp_date")
            exp.toLongOrNull() ?: 0
        } catch (e: Exception) { 0 }
    }

    fun categories(type: String): List<Category> {
        // Any type other than "live" or "movie" falls through to the series action, so an unknown
        // type is treated as series.
        val action = when (type) { "live" -> "get_live_categories"; "movie" -> "get_vod_categories"; else -> "get_series_categories" }
        val body = get("action=$action") ?: return emptyList()
        // A body that is not a JSON array, such as an error object, yields an empty list.
        val arr = try { JSONArray(body) } catch (e: Exception) { return emptyList() }
        return (0 until arr.length()).map {
            val o = arr.getJSONObject(it)
            val cn = o.optString("category_name")
            Category(o.optString("category_id"), cn, isAdult(cn))
        }
    }

    fun content(type: String, categoryId: String): List<MediaItem> {
        val action = when (type) { "live" -> "get_live_streams"; "movie" -> "get_vod_streams"; else -> "get_series" }
        val body = get("action=$action&category_id=$categoryId") ?: return emptyList()
        val arr = try { JSONArray(body) } catch (e: Exception) { return emptyList() }
        return (0 until arr.length()).map {
            val o = arr.getJSONObject(it)
            // Series use series_id and cover; live and movie items use stream_id and stream_icon.
            val id = o.optString(if (type == "series") "series_id" else "stream_id")
            val name = o.optString("name")
            val logo = o.optString(if (type == "series") "cover" else "stream_icon")
            val url = when (type) {
                "live" -> "${base()}/live/$accountPath/$id.ts"
                "movie" -> "${base()}/movie/$accountPath/$id.${o.optString("container_extension","mp4")}"
                else -> ""   // séries usam `episodes`
            }
            MediaItem(id, name, logo, url, categoryId, type, isAdult(name))
        }
    }

    /**
     * Busca GLOBAL por nome, em TODAS as categorias (não só as carregadas).
     * Uma chamada só por lista e filtra no app.
     */
    fun searchAll(type: String, query: String): List<MediaItem> {
        val action = when (type) { "live" -> "get_live_streams"; "movie" -> "get_vod_streams"; else -> "get_series" }
        val body = get("action=$action") ?: return emptyList()
        val arr = try { JSONArray(body) } catch (e: Exception) { return emptyList() }
        // Matching is a case-insensitive substring test, so an empty query matches every name and
        // returns the whole list uncapped.
        val q = query.lowercase()
        val out = mutableListOf<MediaItem>()
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            val name = o.optString("name")
            if (!name.lowercase().contains(q)) continue
            val id = o.optString(if (type == "series") "series_id" else "stream_id")
            val logo = o.optString(if (type == "series") "cover" else "stream_icon")
            // Items keep their own category_id, or "" if it is missing, because no category filter
            // was sent.
            val catId = o.optString("category_id", "")
            val url = when (type) {
                "live" -> "${base()}/live/$accountPath/$id.ts"
                "movie" -> "${base()}/movie/$accountPath/$id.${o.optString("container_extension","mp4")}"
                else -> ""   // séries usam `episodes`
            }
            out.add(MediaItem(id, name, logo, url, catId, type, isAdult(name)))
            // The check runs after adding, so a non-empty query returns at most 151 items.
            if (q.isNotEmpty() && out.size > 150) break   // com busca não vazia, para após 150 resultados
        }
        return out
    }

    fun episodes(seriesId: String): List<Episode> {
        val body = get("action=get_series_info&series_id=$seriesId") ?: return emptyList()
        val root = try { JSONObject(body) } catch (e: Exception) { return emptyList() }
        val obj = root.optJSONObject("episodes") ?: return emptyList()
        val out = mutableListOf<Episode>()
        // Each key is a season label; a non-numeric key counts as season 1, and a key whose value
        // is not an array is skipped.
        val keys = obj.keys()
        while (keys.hasNext()) {
            val season = keys.next()
            val arr = obj.optJSONArray(season) ?: continue
            for (i in 0 until arr.length()) {
                val e = arr.getJSONObject(i)
                val id = e.optString("id")
                val ext = e.optString("container_extension", "mp4")
                val title = e.optString("title")
                val url = "${base()}/series/$accountPath/$id.$ext"
                out.add(Episode(id, title, url, season.toIntOrNull() ?: 1, e.optInt("episode_num")))
            }
        }
        // With keys "2" and "1", season 1 episodes come first; a missing episode_num sorts as 0.
        return out.sortedWith(compareBy({ it.season }, { it.ep }))
    }

    fun shortEpg(streamId: String): List<EpgItem> {
        // limit=4 asks for up to four listings; start is passed on as the raw server string.
        val body = get("action=get_short_epg&stream_id=$streamId&limit=4") ?: return emptyList()
        val root = try { JSONObject(body) } catch (e: Exception) { return emptyList() }
        val arr = root.optJSONArray("epg_listings") ?: return emptyList()
        return (0 until arr.length()).map {
            val o = arr.getJSONObject(it)
            // Titles arrive Base64-encoded and are decoded to text as UTF-8.
            val title = String(Base64.decode(o.optString("title"), Base64.DEFAULT))
            EpgItem(o.optString("start"), title)
        }
    }

    companion object {
        private val adultWords = listOf("adult", "xxx", "+18", "18+", "porn", "adulto")
        /**
         * Case-insensitive substring match anywhere in the name, so "Adulto" matches through
         * "adult".
         */
        fun isAdult(name: String) = adultWords.any { name.lowercase().contains(it) }
    }
}
