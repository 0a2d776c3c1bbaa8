package com.renvinor.player.data

import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/** Dados do TMDb para o destaque da tela inicial: busca o título pelo nome e usa o primeiro resultado. */
object Tmdb {
    /** TMDb's API base and its images' base; a run points them at its stand-in on this machine. */
    @Volatile var baseUrl = "https://api.themoviedb.org/3"
    @Volatile var imageBaseUrl = "https://image.tmdb.org/t/p/w1280"
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /** Campos vazios quando o TMDb não os tem. */
    data class Info(val backdrop: String, val rating: String, val year: String, val overview: String)

    /** null sem resultado ou em falha (chave errada, rede). */
    fun fetch(name: String, isSeries: Boolean, key: String): Info? = try {
        val url = baseUrl.trimEnd('/').toHttpUrl().newBuilder()
            .addPathSegments(if (isSeries) "search/tv" else "search/movie")
            .addQueryParameter("api_key", key)
            .addQueryParameter("query", name)
            .addQueryParameter("language", "pt-BR")
            .build()
        client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
            val o = if (!resp.isSuccessful) null
                else JSONObject(resp.body?.string() ?: "").optJSONArray("results")?.optJSONObject(0)
            o?.let {
                fun s(k: String) = if (it.isNull(k)) "" else it.optString(k)
                val path = s("backdrop_path")
                val vote = it.optDouble("vote_average", 0.0)
                Info(if (path.isEmpty()) "" else imageBaseUrl + path,
                    if (vote > 0) String.format(Locale.US, "%.1f", vote) else "",
                    s(if (isSeries) "first_air_date" else "release_date").take(4),
                    s("overview"))
            }
        }
    } catch (e: Exception) { null }
}
