/*
 * Asks the panel API for the latest published release, compares its versionCode with the installed
 * build and, when it is newer and not recently declined, shows a dialog offering the update.
 * Accepting downloads the APK into the cache directory off the UI thread while a progress dialog
 * is updated from the UI thread. The file is then handed to the system package installer through a
 * FileProvider URI. Declines are stored in Prefs as a version code plus timestamp and are
 * consulted on later checks.
 */
package com.renvinor.player.util

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.renvinor.player.BuildConfig
import com.renvinor.player.Prefs
import com.renvinor.player.data.Api
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/** Checa o painel por uma versão nova e baixa/instala o APK. */
object UpdateChecker {

    /**
     * The windows are in milliseconds: 6 h is 21,600,000 and 20 min is 1,200,000, and the shorter
     * one applies to mandatory updates.
     */
    private const val REMEMBER_MS = 6 * 60 * 60 * 1000L   // 6h para o modo silencioso
    private const val FORCE_RETRY_MS = 20 * 60 * 1000L    // 20min quando a atualização é obrigatória

    /** Roda a checagem. silent=true não mostra avisos e respeita uma recusa por 6h. */
    fun check(activity: Activity, silent: Boolean = true) {
        Bg.run({ Api.fetchUpdate() }) { info ->
            when {
                info == null -> {
                    if (!silent) toast(activity, "Nao foi possivel verificar.")
                }
                !info.active -> {
                    if (!silent) toast(activity, "Nenhuma atualização publicada no painel.")
                }
                // Only a strictly higher versionCode goes on. The next condition skips a declined
                // version: forced ones for 20 min even in manual checks, and optional ones for 6 h
                // only when silent. Example: version 42 is declined at T and is forced; a check at
                // T+10min skips it, and one at T+25min shows it again. Version 43 is shown at once
                // because it exceeds the stored 42.
                info.versionCode <= BuildConfig.VERSION_CODE -> {
                    if (!silent) toast(activity, "Você já está na versão mais recente.")
                }
                (if (info.force) wasDismissed(info.versionCode, FORCE_RETRY_MS)
                 else silent && wasDismissed(info.versionCode, REMEMBER_MS)) -> {
                    // já recusado; reapresenta apenas depois do intervalo
                }
                else -> {
                    val b = AlertDialog.Builder(activity)
                        .setTitle("Atualização disponível (v${info.versionName})")
                        .setMessage(info.notes.ifEmpty { "Uma nova versão está disponível." })
                        .setPositiveButton("Atualizar agora") { _, _ ->
                            if (info.apkUrl.isNotEmpty()) downloadAndInstall(activity, info.apkUrl)
                            else toast(activity, "Link de atualização indisponível.")
                        }
                    // A forced update can't be closed by back or by outside taps, only by its
                    // buttons; both branches record the decline the same way.
                    if (info.force) {
                        b.setNegativeButton("Mais tarde") { _, _ ->
                            Prefs.rememberUpdateDismiss(info.versionCode)
                        }.setCancelable(false)
                    } else {
                        b.setNegativeButton("Depois") { _, _ ->
                            Prefs.rememberUpdateDismiss(info.versionCode)
                        }.setCancelable(true)
                    }
                    b.show()
                }
            }
        }
    }

    /** Foi recusada (recentemente, conforme a janela) a versão recomendada? */
    private fun wasDismissed(code: Int, maxAge: Long) =
        code <= Prefs.updateDismissedCode &&
            System.currentTimeMillis() - Prefs.updateDismissedAt < maxAge

    private fun downloadAndInstall(activity: Activity, url: String) {
        val dlg = ProgressDialog(activity).apply {
            setTitle("Baixando atualização…")
            setMessage("Aguarde, isso leva só um momento.")
            setCancelable(false)
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            max = 100
            show()
        }
        Bg.run({
            try {
                val resp = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
                // Returning null here makes the callback show the failure toast.
                if (!resp.isSuccessful) { resp.close(); return@run null }
                val body = resp.body ?: return@run null
                val total = body.contentLength()
                // The file name is the same each time, so a new download overwrites the previous
                // one.
                val file = File(activity.cacheDir, "odjplayer_update.apk")
                file.outputStream().use { out ->
                    body.byteStream().use { ins ->
                        val buf = ByteArray(8192)
                        var done = 0L
                        var n: Int
                        while (ins.read(buf).also { n = it } != -1) {
                            out.write(buf, 0, n)
                            done += n
                            if (total > 0) {
                                // Multiplying before dividing keeps integer division from
                                // truncating: 4,096 of 8,192 bytes gives 50. When the server sends
                                // no length, total is -1 and the bar stays at 0.
                                val pct = (100 * done / total).toInt()
                                activity.runOnUiThread {
                                    dlg.progress = pct
                                }
                            }
                        }
                    }
                }
                file
            } catch (e: Exception) { null }
        }) { file ->
            dlg.dismiss()
            if (file == null) toast(activity, "Falha ao baixar a atualização. Tente novamente.")
            else installApk(activity, file)
        }
    }

    private fun installApk(activity: Activity, file: File) {
        // From Android 8 the app needs the per-app install permission. Without it the user is sent
        // to that settings screen and this call ends, so the update has to be started again after
        // granting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !activity.packageManager.canRequestPackageInstalls()) {
            toast(activity, "Permita instalar apps de fontes desconhecidas para concluir.")
            activity.startActivity(
                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:${activity.packageName}"))
            )
            return
        }
        // The authority must match a FileProvider declared under packageName.fileprovider,
        // otherwise getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            activity, "${activity.packageName}.fileprovider", file
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // The read grant lets the installer open the content URI, and NEW_TASK starts it as a
            // separate task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(intent)
    }
}
