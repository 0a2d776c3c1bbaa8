package com.renvinor.player.data

import com.renvinor.player.Prefs
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Painel da revenda: um único endpoint (Prefs.apiUrl), chamado por POST com o campo `action`
 * e os campos da ação (form-urlencoded). As respostas são JSON, menos a do Gestor (texto).
 */
object Api {
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** Reason of the last failed panel call, shown in the trial's error dialog. */
    @Volatile var lastError: String = ""
        private set

    /** Throws when the panel can't be reached or answers with a non-2xx status. */
    private fun post(action: String, vararg fields: Pair<String, String>): String {
        val form = FormBody.Builder().add("action", action)
        for ((k, v) in fields) form.add(k, v)
        val req = Request.Builder().url(Prefs.apiUrl).post(form.build()).build()
        client.newCall(req).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code} ($action)")
            return it.body?.string() ?: ""
        }
    }

    /** Like post, but a failure gives null with its reason in lastError. */
    private fun call(action: String, vararg fields: Pair<String, String>): String? =
        try { post(action, *fields) } catch (e: Exception) { lastError = e.toString(); null }

    private fun json(body: String?): JSONObject? = if (body == null) null else
        try { JSONObject(body) } catch (e: Exception) { lastError = "Resposta inválida: ${body.take(200)}"; null }

    /** Config do painel para o código de revenda deste aparelho; guarda o JSON cru e a cor de foco. */
    fun fetchConfig(): PanelConfig? {
        val body = call("config", "code" to Prefs.resellerCode) ?: return null
        val cfg = parseConfig(json(body) ?: return null)
        Prefs.cachedConfig = body
        Prefs.focusColor = cfg.focusColor
        return cfg
    }

    /** Config daquela revenda; null se o código não existe. */
    fun validateReseller(code: String): PanelConfig? =
        json(call("config", "code" to code))?.let { parseConfig(it) }

    fun register(deviceId: String, name: String) {
        call("register", "device_id" to deviceId, "name" to name)
    }

    /** Throws when the panel can't be reached, so the caller can fall back to the cached flag. */
    fun fetchAutostart(deviceId: String): Boolean =
        JSONObject(post("autostart", "device_id" to deviceId)).optBoolean("autostart", false)

    /** Listas que a revenda cadastrou para este aparelho; vazio em falha. */
    fun fetchLists(deviceId: String): List<ServerEntry> {
        val arr = try { JSONArray(call("lists", "device_id" to deviceId) ?: return emptyList()) }
            catch (e: Exception) { return emptyList() }
        return (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }.map {
            ServerEntry(it.optString("name"), it.optString("type"), it.optString("m3u_url"), it.optString("dns"),
                it.optString("username"), it.optString("password"), "revenda")
        }
    }

    /** ok, message e m3u_url ou dns/username/password; null sem resposta (motivo em lastError). */
    fun requestTrial(deviceId: String, name: String): JSONObject? =
        json(call("trial", "device_id" to deviceId, "name" to name))

    /** Cadastro do cliente no Gestor da revenda; devolve o texto cru da resposta. */
    fun registerGestor(name: String, birthIso: String, phone: String, dns: String, user: String, pass: String,
                       plan: Int, resellerCode: String): String =
        call("gestor", "name" to name, "birth" to birthIso, "phone" to phone, "dns" to dns, "username" to user,
            "password" to pass, "plan" to plan.toString(), "code" to resellerCode) ?: "Erro: $lastError"

    fun fetchUpdate(): UpdateInfo? {
        val o = json(call("update")) ?: return null
        return UpdateInfo(o.optInt("version_code"), o.optString("version_name"), o.optString("notes"),
            o.optString("apk_url"), o.optBoolean("force"), o.optBoolean("active", true))
    }

    /** Mensagem do painel: active, id, freq, title, body, image_url. */
    fun fetchMessage(): JSONObject? = json(call("message"))

    private fun parseConfig(o: JSONObject): PanelConfig {
        val d = PanelConfig()
        // A missing key or JSON null keeps the default.
        fun s(k: String, def: String) = if (o.isNull(k)) def else o.optString(k, def)
        fun b(k: String, def: Boolean) = o.optBoolean(k, def)
        val arr = o.optJSONArray("servers") ?: JSONArray()
        val servers = (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }
            .map { Server(it.optString("name"), it.optString("url"), it.optBoolean("default")) }
        return PanelConfig(s("app_name", d.appName), s("primary_color", d.primaryColor),
            s("primary_color2", d.primaryColor2), s("focus_color", d.focusColor), s("bg_color", d.bgColor),
            s("logo_url", d.logoUrl), s("bg_url", d.bgUrl), s("wa_number", d.waNumber), s("wa_message", d.waMessage),
            s("pix_payload", d.pixPayload), s("pix_name", d.pixName), s("default_dns", d.defaultDns),
            b("epg_enabled", d.epgEnabled), b("parental_default", d.parentalDefault),
            s("intro_video_url", d.introVideoUrl), b("ad_active", d.adActive), s("ad_type", d.adType),
            s("ad_url", d.adUrl), s("ad_link", d.adLink), s("tmdb_key", d.tmdbKey), servers)
    }
}
