/*
 * Collects first-run client details into Prefs, optionally checks a reseller code through the Api,
 * then registers the device and opens ServerSelectActivity. Network calls go through Bg.run, whose
 * callbacks run on the main thread, so views are updated there. The continue button stays disabled
 * while a call is pending and is re-enabled only when the code is rejected.
 */
package com.renvinor.player.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renvinor.player.Prefs
import com.renvinor.player.data.Api
import com.renvinor.player.data.PanelConfig
import com.renvinor.player.databinding.ActivityWelcomeBinding
import com.renvinor.player.util.Bg
import com.renvinor.player.util.applyChosenTheme
import com.renvinor.player.util.toast

/** Primeiro acesso: nome, nascimento, WhatsApp e código de revenda opcional; depois manda pra seleção de servidor. */
class WelcomeActivity : AppCompatActivity() {
    private lateinit var b: ActivityWelcomeBinding

    override fun onCreate(s: Bundle?) {
        applyChosenTheme(); super.onCreate(s)
        b = ActivityWelcomeBinding.inflate(layoutInflater); setContentView(b.root)

        b.btnContinue.setOnClickListener { onContinue() }
        b.btnPrivacy.setOnClickListener {
            // Failing to start a viewer, for example when no app handles the intent, is caught and
            // reported with a toast.
            try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://player.example/privacidade.html"))) }
            catch (e: Exception) { toast("Não foi possível abrir a política de privacidade") }
        }
    }

    private fun onContinue() {
        val name = b.inName.text.toString().trim()
        val birth = b.inBirth.text.toString().trim()
        // Keeps only digits, so "(11) 98765-4321" becomes 11 digits and passes the 10-digit
        // minimum.
        val phone = b.inPhone.text.toString().trim().filter { it.isDigit() }
        val code = b.inCode.text.toString().trim().uppercase()
        if (name.isEmpty()) { toast("Digite seu nome"); return }
        if (phone.length < 10) { toast("Digite seu WhatsApp com DDD"); return }
        // Saved before the reseller check, so these values remain even when the code is rejected.
        Prefs.clientBirth = birth
        Prefs.clientPhone = phone
        b.btnContinue.isEnabled = false

        toast("Configurando…")
        if (code.isNotEmpty()) {
            // Bg.run passes null when validateReseller throws, so a network error is reported like
            // an unknown code.
            Bg.run({ Api.validateReseller(code) }) { config: PanelConfig? ->
                if (config == null) { b.btnContinue.isEnabled = true; toast("Código de revenda inválido. Verifique ou deixe em branco.") }
                else { Prefs.resellerCode = code; finishOnboard(name, config.parentalDefault) }
            }
        } else {
            // An empty field clears any reseller code saved earlier.
            Prefs.resellerCode = ""
            finishOnboard(name, false)
        }
    }

    private fun finishOnboard(name: String, parentalDefault: Boolean) {
        Prefs.clientName = name
        // Only switches parental control on; a false default leaves an earlier setting unchanged.
        if (parentalDefault) Prefs.parentalEnabled = true   // padrão do revendedor
        Bg.run({ Api.register(Prefs.deviceId, name) }) {
            startActivity(Intent(this, ServerSelectActivity::class.java))
            finish()
        }
    }
}
