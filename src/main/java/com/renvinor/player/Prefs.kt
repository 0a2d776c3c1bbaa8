/*
 * Keeps the app's settings, login data, saved accounts, recents, favorites and playback positions
 * in one private SharedPreferences file behind a singleton. init must run before any other member,
 * because every getter and setter goes through the lateinit preferences handle, and deviceId also
 * needs the stored context. Single values are properties whose getters turn a missing key into a
 * default. Lists are stored as JSON array strings, or as a comma-joined string for watched ids,
 * and each reader parses the whole value while each writer rebuilds and rewrites it. Writes use
 * apply(), so the in-memory value changes at once and the disk write happens later.
 */
package com.renvinor.player

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import com.renvinor.player.data.MediaItem
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/** Preferências persistentes do app. */
object Prefs {
    /**
     * Set only by init; reading any property before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sp: SharedPreferences
    /**
     * Holds the application context so the singleton does not keep an Activity alive; deviceId
     * reads the content resolver from it.
     */
    private lateinit var appCtx: Context

    /**
     * Call once at startup before anything else; calling it again just rebinds both handles to the
     * same file.
     */
    fun init(ctx: Context) {
        appCtx = ctx.applicationContext
        sp = appCtx.getSharedPreferences("odj_prefs", Context.MODE_PRIVATE)
    }

    /** Id deste aparelho: o android_id, ou um UUID próprio gravado por instalação. */
    val deviceId: String by lazy {
        // O UUID de fallback só é usado quando o android_id é inútil (vazio ou o id genérico).
        val aid = try {
            // Any exception from the system lookup becomes null, so the UUID fallback below takes
            // over.
            Settings.Secure.getString(appCtx.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) { null }
        // An empty result and a match with GENERIC_ANDROID_ID both go to the stored UUID; because
        // the property is lazy, the chosen id stays fixed for the rest of the process.
        if (aid.isNullOrEmpty() || aid == GENERIC_ANDROID_ID) {
            // A UUID saved earlier takes priority, so the id stays the same across launches until
            // app data is cleared; a new one is created and written only when none is stored.
            sp.getString("dev_uuid", null) ?: UUID.randomUUID().toString().also {
                sp.edit().putString("dev_uuid", it).apply()
            }
        } else aid
    }

    // ---- Tema (visual) ----
    var theme: String
        get() = sp.getString("theme", "") ?: ""
        set(v) { sp.edit().putString("theme", v).apply() }
    /** true se o cliente já escolheu o tema neste aparelho. */
    val themeChosen: Boolean get() = theme.isNotEmpty()

    // ---- Revendedor ----
    var resellerCode: String
        get() = sp.getString("reseller_code", "") ?: ""
        set(v) = sp.edit().putString("reseller_code", v).apply()
    /**
     * Raw text of the last reseller lookup, stored and returned as given with no parsing here.
     */
    var lastGestorResult: String
        get() = sp.getString("last_gestor_result", "") ?: ""
        set(v) = sp.edit().putString("last_gestor_result", v).apply()

    /**
     * onboarded below depends only on this field being non-empty, not on birth date or phone.
     */
    var clientName: String
        get() = sp.getString("client_name", "") ?: ""
        set(v) = sp.edit().putString("client_name", v).apply()
    var clientBirth: String
        get() = sp.getString("client_birth", "") ?: ""
        set(v) = sp.edit().putString("client_birth", v).apply()
    var clientPhone: String
        get() = sp.getString("client_phone", "") ?: ""
        set(v) = sp.edit().putString("client_phone", v).apply()

    /** true se já preencheu os dados cadastrais neste aparelho. */
    val onboarded: Boolean get() = clientName.isNotEmpty()

    // ---- Conexão IPTV ----
    var apiUrl: String
        get() = sp.getString("api_url", BuildConfig.DEFAULT_API) ?: BuildConfig.DEFAULT_API
        set(v) { sp.edit().putString("api_url", v).apply() }
    /** "xtream" | "m3u" | "" */
    var loginType: String
        get() = sp.getString("login_type", "") ?: ""
        set(v) { sp.edit().putString("login_type", v).apply() }
    /**
     * Server address for the "xtream" login; saveCurrentServer combines it with username to build
     * the saved name.
     */
    var dns: String
        get() = sp.getString("dns", "") ?: ""
        set(v) { sp.edit().putString("dns", v).apply() }
    var username: String
        get() = sp.getString("username", "") ?: ""
        set(v) { sp.edit().putString("username", v).apply() }
    var password: String
        get() = sp.getString("password", "") ?: ""
        set(v) { sp.edit().putString("password", v).apply() }
    /**
     * Playlist address for the "m3u" login; for that type saveCurrentServer uses it alone as the
     * saved name.
     */
    var m3uUrl: String
        get() = sp.getString("m3u_url", "") ?: ""
        set(v) { sp.edit().putString("m3u_url", v).apply() }

    /**
     * Logged in only means that a login type is stored; logout clears it, and no credentials are
     * checked here.
     */
    val isLogged: Boolean get() = loginType.isNotEmpty()

    // =========== Recentes por tipo ===========
    data class RecItem(val id: String, val name: String, val url: String,
                       val type: String, val categoryId: String)

    /**
     * Each content type has its own key, e.g. type "movie" is stored under "recents_movie".
     */
    private fun recKey(t: String): String = "recents_$t"

    fun recentItems(type: String): List<RecItem> {
        // A missing key reads as an empty JSON array, which gives an empty list.
        val raw = sp.getString(recKey(type), "[]") ?: "[]"
        val out = mutableListOf<RecItem>()
        try {
            val arr = JSONArray(raw)
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                // optString turns missing fields into empty strings; a missing type falls back to
                // the requested type.
                out.add(RecItem(o.optString("id"), o.optString("name"), o.optString("url"),
                    o.optString("type", type), o.optString("categoryId")))
            }
        } catch (e: Exception) {}
        // If the stored text is not valid JSON, or an element is not an object, the items parsed
        // before the error are still returned.
        return out
    }

    /** Põe o item no topo dos recentes do tipo (sem repetir id+url), no máx 20. */
    fun addRecent(type: String, id: String, name: String, url: String, categoryId: String) {
        // Items without a name are ignored and leave the list unchanged.
        if (name.isEmpty()) return
        val list = recentItems(type).toMutableList()
        // An entry counts as a duplicate only when both id and url are equal, so the same id with
        // another url stays as a separate entry.
        list.removeAll { it.id == id && it.url == url }
        list.add(0, RecItem(id, name, url, type, categoryId))
        // With 20 stored items, adding one makes 21, so the last and oldest entry is dropped.
        while (list.size > 20) list.removeAt(list.size - 1)
        val arr = JSONArray()
        for (r in list) arr.put(JSONObject().put("id", r.id).put("name", r.name).put("url", r.url)
            .put("type", r.type).put("categoryId", r.categoryId))
        sp.edit().putString(recKey(type), arr.toString()).apply()
    }

    /** Lista (no máx 10) de servidores/contas salvas neste dispositivo — cada uma com tudo
     *  que é preciso para reconectar. */
    data class SavedServer(val name: String, val type: String, val dns: String,
                           val username: String, val password: String, val m3uUrl: String)

    /**
     * Parses the same way as the typed recents: a missing key gives an empty list, absent fields
     * become empty strings, and a parse error returns what was read so far.
     */
    fun savedServers(): List<SavedServer> {
        val raw = sp.getString("saved_servers", "[]") ?: "[]"
        val out = mutableListOf<SavedServer>()
        try {
            val arr = JSONArray(raw)
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                out.add(SavedServer(o.optString("name"), o.optString("type"), o.optString("dns"),
                    o.optString("username"), o.optString("password"), o.optString("m3uUrl")))
            }
        } catch (e: Exception) {}
        return out
    }

    /** Salva a conexão atual na lista de servidores e devolve o nome usado. */
    fun saveCurrentServer(): String {
        // For "xtream" the name joins user and server, e.g. "user1" and "dns1" give "user1 @
        // dns1"; for any other type, including an empty one, the playlist address is used.
        val name = if (loginType == "xtream") username + " @ " + dns else m3uUrl
        // Reads the current connection properties, so it must run before logout clears them.
        saveServer(name, loginType, dns, username, password, m3uUrl)
        return name
    }

    /** Salva (ou atualiza) uma conta/servidor no topo da lista de salvos,
     *  deduplicando por DNS+usuário+URL. */
    fun saveServer(name: String, type: String, dns: String, username: String, password: String, m3uUrl: String) {
        val list = savedServers().toMutableList()
        // Matching ignores name and type, so saving the same server again with a new password
        // replaces the old entry and moves it to the top.
        list.removeAll { it.dns == dns && it.username == username && it.m3uUrl == m3uUrl }
        // An empty name is stored as "Servidor".
        list.add(0, SavedServer(name.ifEmpty { "Servidor" }, type, dns, username, password, m3uUrl))
        writeSaved(list)
    }

    /** Edita um servidor salvo NO LUGAR (preservando a posição dele na lista). */
    fun updateSavedServer(old: SavedServer, new: SavedServer) {
        val list = savedServers().toMutableList()
        // The old entry is found by type plus DNS, user and URL, and the first match is used.
        val idx = list.indexOfFirst { it.dns == old.dns && it.username == old.username &&
                it.m3uUrl == old.m3uUrl && it.type == old.type }
        // When the old entry is not found, the list is still written back, which only applies the
        // 10-item limit.
        if (idx >= 0) {
            list.removeAt(idx)
            // After the old entry is removed, any other entry with the new DNS, user and URL is
            // dropped so the edited one is the only copy.
            list.removeAll { it.dns == new.dns && it.username == new.username && it.m3uUrl == new.m3uUrl }
            list.add(idx, new)
            writeSaved(list)
        } else writeSaved(list)
    }

    /** Remove uma conta/servidor salvo (casa por tipo+DNS+usuário+URL). */
    fun removeSavedServer(type: String, dns: String, username: String, m3uUrl: String) {
        val list = savedServers().toMutableList()
        // Unlike the matching in saveServer, removal also requires the type to match.
        list.removeAll { it.type == type && it.dns == dns && it.username == username && it.m3uUrl == m3uUrl }
        writeSaved(list)
    }

    private fun writeSaved(list: List<SavedServer>) {
        // Only the first 10 entries are kept; since new saves go to index 0, the dropped ones are
        // at the end.
        val trimmed = if (list.size > 10) list.subList(0, 10) else list
        val arr = JSONArray()
        for (s in trimmed) arr.put(JSONObject().put("name", s.name).put("type", s.type)
            .put("dns", s.dns).put("username", s.username).put("password", s.password).put("m3uUrl", s.m3uUrl))
        sp.edit().putString("saved_servers", arr.toString()).apply()
    }

    fun logout() {
        // Clears only the active connection; saved servers, recents, favorites and other settings
        // stay.
        sp.edit().remove("login_type").remove("dns").remove("username")
            .remove("password").remove("m3u_url").apply()
    }

    var lastMsgId: String
        get() = sp.getString("last_msg_id", "") ?: ""
        set(v) { sp.edit().putString("last_msg_id", v).apply() }

    // =========== Favoritos (conteúdos marcados) ===========
    fun favItems(): List<MediaItem> {
        val raw = sp.getString("fav_items", "[]") ?: "[]"
        val out = mutableListOf<MediaItem>()
        try {
            val a = JSONArray(raw)
            for (i in 0 until a.length()) {
                val o = a.getJSONObject(i)
                // The adult flag defaults to false when it is absent.
                out.add(MediaItem(o.optString("id"), o.optString("name"), o.optString("logo"),
                    o.optString("url"), o.optString("categoryId"), o.optString("type"),
                    o.optBoolean("adult", false)))
            }
        } catch (e: Exception) {}
        return out
    }
    /**
     * Parses the whole favorites list on every call.
     */
    fun isFav(id: String): Boolean { return favItems().any { it.id == id } }
    fun toggleFav(item: MediaItem): Boolean {
        val list = favItems().toMutableList()
        // removeAll returns true when the item was already a favorite, so this call removes it;
        // otherwise the item is added at the top.
        val had = list.removeAll { it.id == item.id }
        if (!had) list.add(0, item)
        val a = JSONArray()
        for (e in list) {
            a.put(JSONObject().put("id", e.id).put("name", e.name).put("logo", e.logo)
                .put("url", e.url).put("categoryId", e.categoryId).put("type", e.type)
                .put("adult", e.adult))
        }
        sp.edit().putString("fav_items", a.toString()).apply()
        return !had // true = ficou favorito
    }

    // =========== Retomar (posição de cada filme/série) ===========
    fun saveProgress(id: String, posMs: Long, name: String, url: String) {
        val ed = sp.edit()
        // Position, name and url go under three keys per id, so recentItems() can rebuild each
        // entry from its id alone.
        ed.putLong("prog_$id", posMs)
        ed.putString("progn_$id", name)
        ed.putString("progu_$id", url)
        ed.apply()
        // Põe a id no topo dos recentes (no máx 20).
        val ids = recentIds().toMutableList(); ids.remove(id); ids.add(0, id)
        // Removing the id before inserting it at index 0 keeps one copy per id; above 20 the
        // oldest id is dropped, but its prog, progn and progu keys stay stored.
        while (ids.size > 20) ids.removeAt(ids.size - 1)
        // Ids are joined with commas, e.g. the list ["b","a"] is stored as "b,a".
        sp.edit().putString("recent_ids", ids.joinToString(",")).apply()
    }
    /**
     * Returns 0 for an id that was never saved.
     */
    fun progress(id: String): Long { return sp.getLong("prog_$id", 0L) }

    private fun recentIds(): List<String> {
        val raw = sp.getString("recent_ids", "") ?: ""
        // Splitting an empty string gives one empty element, which the filter removes, so a
        // missing key yields an empty list.
        return raw.split(",").filter { it.isNotEmpty() }
    }
    /** Títulos já assistidos, mais recentes primeiro. */
    fun recentItems(): List<Triple<String, String, String>> { // id, name, url
        val out = mutableListOf<Triple<String, String, String>>()
        for (id in recentIds()) {
            // Ids whose name or url key is missing are skipped instead of being returned with
            // blanks.
            val n = sp.getString("progn_$id", null) ?: continue
            val u = sp.getString("progu_$id", null) ?: continue
            out.add(Triple(id, n, u))
        }
        return out
    }

    // =========== Controle parental ===========
    var parentalEnabled: Boolean
        get() = sp.getBoolean("parental", false)
        set(v) { sp.edit().putBoolean("parental", v).apply() }
    /**
     * Returns a fixed default when no PIN has been saved.
     */
    var pin: String
        get() = sp.getString("pin", "0000") ?: "0000"
        set(v) { sp.edit().putString("pin", v).apply() }

    // =========== Último canal ao vivo (retomar) ===========
    var lastChannelId: String
        get() = sp.getString("last_ch_id", "") ?: ""
        set(v) { sp.edit().putString("last_ch_id", v).apply() }
    var lastChannelName: String
        get() = sp.getString("last_ch_name", "") ?: ""
        set(v) { sp.edit().putString("last_ch_name", v).apply() }
    var lastChannelUrl: String
        get() = sp.getString("last_ch_url", "") ?: ""
        set(v) { sp.edit().putString("last_ch_url", v).apply() }
    /** id da categoria do último canal assistido */
    var lastChannelCat: String
        get() = sp.getString("last_ch_cat", "") ?: ""
        set(v) { sp.edit().putString("last_ch_cat", v).apply() }

    // =========== TMDb ===========
    var tmdbKey: String
        get() = sp.getString("tmdb_key", "") ?: ""
        set(v) { sp.edit().putString("tmdb_key", v).apply() }

    // =========== Cor do destaque (seletor/foco) ===========
    var focusColor: String
        get() = sp.getString("focus_color", "#22D3EE") ?: "#22D3EE"
        set(v) { sp.edit().putString("focus_color", v).apply() }

    // =========== Primeira execução ===========
    var guideShown: Boolean
        get() = sp.getBoolean("guide_shown", false)
        set(v) { sp.edit().putBoolean("guide_shown", v).apply() }

    // =========== Abrir junto com a TV ===========
    var autostart: Boolean
        get() = sp.getBoolean("autostart", false)
        set(v) { sp.edit().putBoolean("autostart", v).apply() }

    // =========== Expiração do cliente ===========
    /** timestamp (segundos, epoch) da expiração do cliente, 0 = desconhecido */
    var expiry: Long
        get() = sp.getLong("expiry", 0L)
        set(v) { sp.edit().putLong("expiry", v).apply() }

    // =========== Diagnóstico de crash ===========
    var lastCrash: String
        get() = sp.getString("last_crash", "") ?: ""
        set(v) { sp.edit().putString("last_crash", v).apply() }

    /**
     * Config text cached as given; empty when nothing was stored.
     */
    var cachedConfig: String
        get() = sp.getString("cfg_cache", "") ?: ""
        set(v) { sp.edit().putString("cfg_cache", v).apply() }

    // Atualizações: guarda a versão dispensada em "depois" + quando.
    var updateDismissedCode: Int
        get() = sp.getInt("update_dismissed_code", 0)
        set(v) { sp.edit().putInt("update_dismissed_code", v).apply() }
    /**
     * Milliseconds since epoch, set by rememberUpdateDismiss, unlike expiry, which is in seconds.
     */
    var updateDismissedAt: Long
        get() = sp.getLong("update_dismissed_at", 0L)
        set(v) { sp.edit().putLong("update_dismissed_at", v).apply() }
    /**
     * Stores the version code and the current time as two separate apply() writes.
     */
    fun rememberUpdateDismiss(code: Int) {
        updateDismissedCode = code
        updateDismissedAt = System.currentTimeMillis()
    }

    /**
     * deviceId treats an android_id equal to this value the same way as an empty one.
     */
    private const val GENERIC_ANDROID_ID = "9774d56d682e549c"
}
