package com.renvinor.player.ui

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.renvinor.player.Prefs
import com.renvinor.player.data.Api
import com.renvinor.player.databinding.ActivitySplashBinding
import com.renvinor.player.util.Bg
import org.json.JSONObject

/**
 * Identidade visual: mostra a logo do painel (config em cache) e, se o servidor
 * definir um vídeo de introdução (intro_video_url), exibe-o antes de seguir.
 * Roteia para escolha de layout/onboarding/app/seleção de servidor conforme o estado salvo.
 */
class SplashActivity : AppCompatActivity() {
    private lateinit var splashBinding: ActivitySplashBinding
    private val handler = Handler(Looper.getMainLooper())
    /**
     * route() can be reached from the dialog, the delay, video completion, video error and the 15
     * s ceiling; this flag lets only the first call navigate.
     */
    private var routed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        splashBinding = ActivitySplashBinding.inflate(layoutInflater); setContentView(splashBinding.root)

        // Logo do painel (cache)
        loadPanelLogo()

        // Mostra o detalhe do último fechamento (uma única vez) antes de seguir
        val lastErr = Prefs.lastCrash
        if (lastErr.isNotEmpty()) {
            // Cleared before the dialog is shown, so the same report never appears twice, even if
            // the app closes with the dialog open.
            Prefs.lastCrash = ""
            AlertDialog.Builder(this)
                .setTitle("Detalhe do último fechamento")
                .setMessage(lastErr)
                .setPositiveButton("OK") { _, _ -> route() }
                .setCancelable(false)
                .show()
            // Returning here skips the theme defaults, the fade, the background fetches and the
            // intro; only the OK button moves on.
            return
        }

        // TV sempre usa "uni"; nos demais, o usuário escolhe no primeiro acesso (ThemeChooserActivity)
        if (isTv()) {
            // Forced on every launch for TV, whatever was chosen before.
            Prefs.theme = "uni"
        }

        // fade-in da logo
        try {
            val pop = AnimationUtils.loadAnimation(this, android.R.anim.fade_in).apply { duration = 900 }
            splashBinding.logo.startAnimation(pop)
        } catch (e: Exception) { }

        // config do painel em background
        Bg.run({ Api.fetchConfig() }, { })
        // autostart deste aparelho em background
        Bg.run({ Prefs.autostart = Api.fetchAutostart(Prefs.deviceId) }, { })

        val intro = introUrl()
        // With no intro URL in the cached config, the splash waits a fixed 2.4 s.
        if (intro.isNotEmpty()) playIntro(intro) else handler.postDelayed({ route() }, 2400)
    }

    private fun loadPanelLogo() {
        try {
            // Reads only the stored copy, so the logo comes from a config saved earlier; bad JSON
            // leaves the default logo.
            val json = Prefs.cachedConfig
            if (json.isNotEmpty()) {
                val url = JSONObject(json).optString("logo_url", "")
                if (url.isNotEmpty()) Glide.with(this).load(url).into(splashBinding.logo)
            }
        } catch (e: Exception) { }
    }

    /**
     * Any parse failure gives "", which means no intro.
     */
    private fun introUrl(): String = try {
        if (Prefs.cachedConfig.isEmpty()) "" else
            JSONObject(Prefs.cachedConfig).optString("intro_video_url", "")
    } catch (e: Exception) { "" }

    private fun playIntro(url: String) {
        try {
            splashBinding.logoBox.visibility = android.view.View.GONE
            splashBinding.video.visibility = android.view.View.VISIBLE
            splashBinding.video.setVideoURI(Uri.parse(url))
            splashBinding.video.setOnCompletionListener { route() }
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            splashBinding.video.setOnErrorListener { _, _, _ -> route(); true }
            splashBinding.video.start()
            // Routes after 15 s even if the video stalls; a later completion is ignored through
            // routed.
            handler.postDelayed({ route() }, 15000) // teto de segurança
        } catch (e: Exception) { route() }
    }

    private fun isTv(): Boolean {
        val uiMode = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiMode.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    private fun route() {
        if (routed) return; routed = true
        // logado, mas com a validade vencida → sai e volta para a seleção de servidor
        val validUser = Prefs.isLogged && Prefs.expiry > 0 &&
            Prefs.expiry < (System.currentTimeMillis() / 1000)

        val next = when {
            // ainda não escolheu o estilo → pergunta
            !Prefs.themeChosen -> ThemeChooserActivity::class.java
            !Prefs.onboarded   -> WelcomeActivity::class.java
            Prefs.isLogged && !validUser -> MainActivity::class.java // logado e dentro da validade
            else -> ServerSelectActivity::class.java
        }
        // Runs after next is picked, so this case leads to ServerSelectActivity.
        if (validUser) Prefs.logout()
        // Registro do aparelho no servidor em background, só após concluir o onboarding
        if (Prefs.onboarded) {
            Bg.run({
                Api.register(Prefs.deviceId, Prefs.clientName)
            }, { })
        }
        startActivity(Intent(this, next)); finish()
    }

    /**
     * Drops pending delayed route() calls once the activity is gone.
     */
    override fun onDestroy() { super.onDestroy(); handler.removeCallbacksAndMessages(null) }
}
