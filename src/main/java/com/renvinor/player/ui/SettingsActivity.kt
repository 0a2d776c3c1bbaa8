/*
 * Builds the settings screen: it fills labels and switches from Prefs and wires each button to
 * another screen, a dialog or a background task. The theme and parental switches change Prefs only
 * after a PIN check passes. On a failed check they are flipped back under a suppress flag, so the
 * revert does not ask for the PIN again. Panel colors are fetched in the background on creation
 * and again on sync, then applied to the root background and the speed test button. Changing the
 * PIN is a two-step dialog chain that reopens itself on bad input.
 */
package com.renvinor.player.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.renvinor.player.Prefs
import com.renvinor.player.data.Api
import com.renvinor.player.data.Session
import com.renvinor.player.databinding.ActivitySettingsBinding
import com.renvinor.player.util.Bg
import com.renvinor.player.util.UpdateChecker
import com.renvinor.player.util.applyChosenTheme
import com.renvinor.player.util.enableFocusAnim
import com.renvinor.player.util.pulseButton
import com.renvinor.player.util.toast

class SettingsActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySettingsBinding
    /**
     * Set only while the parental switch is reverted in code, so its listener returns early
     * instead of prompting for the PIN again.
     */
    private var suppressingParental = false
    /**
     * Same guard as suppressingParental, for the theme switch.
     */
    private var suppressingTheme = false
    private val privacyUrl = "https://player.example/privacidade.html"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before any view is inflated, so whatever it sets on this
        // activity is in place when the layout is built.
        applyChosenTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.enableFocusAnim()

        // Any loginType other than "xtream" is shown as an M3U list, without username or server.
        binding.account.text = if (Prefs.loginType == "xtream") "Conta: ${Prefs.username}\nServidor: ${Prefs.dns}"
                               else "Lista M3U conectada"
        binding.version.text = "Versao 1.5.6 (13)"

        // Layout Uni: estado inicial do seletor de tema (marcado = Uni)
        binding.swTheme.isChecked = Prefs.theme == "uni"
        binding.swTheme.setOnCheckedChangeListener { _, checked ->
            if (suppressingTheme) return@setOnCheckedChangeListener
            // The switch has already moved when this runs, and Prefs.theme is written only if the
            // PIN is accepted.
            PinDialog.ask(this) { ok ->
                if (ok) {
                    Prefs.theme = if (checked) "uni" else "modern"
                    // onCreate runs again, so both swTheme and the theme come from the new
                    // Prefs.theme value.
                    recreate()   // reconstroi a UI com o layout escolhido
                } else {
                    suppressingTheme = true
                    // Restores the switch to the saved value; the listener fires and returns at
                    // the guard.
                    binding.swTheme.isChecked = Prefs.theme == "uni"   // desfaz
                    suppressingTheme = false
                }
            }
        }

        // Controle parental – COM PIN e mensagens claras
        binding.swParental.isChecked = Prefs.parentalEnabled
        binding.swParental.setOnCheckedChangeListener { _, checked ->
            if (suppressingParental) return@setOnCheckedChangeListener
            PinDialog.ask(this,
                "Controle parental",
                if (checked) "Digite o PIN para BLOQUEAR o conteúdo adulto"
                else "Digite o PIN para DESBLOQUEAR o conteúdo adulto"
            ) { ok ->
                if (ok) {
                    // The switch position becomes the stored setting: checked means adult content
                    // is blocked.
                    Prefs.parentalEnabled = checked
                    toast(if (checked) "Conteúdo adulto bloqueado" else "Conteúdo adulto liberado")
                } else { suppressingParental = true; binding.swParental.isChecked = Prefs.parentalEnabled; suppressingParental = false }
            }
        }

        binding.btnGestorDebug.setOnClickListener {
            // When blank, both values fall back to explanatory text.
            val code = Prefs.lastGestorResult.ifBlank { "Nenhum cadastro no GESTOR foi tentado ainda\n(ou o cadastro foi feito sem codigo de revenda)." }
            val rev = Prefs.resellerCode.ifBlank { "(nenhum — nao gera cadastro no GESTOR)" }
            AlertDialog.Builder(this)
                .setTitle("Diagnóstico do cadastro GESTOR")
                .setMessage("Código de revenda salvo: $rev\n\nÚltima resposta do GESTOR:\n$code")
                .setPositiveButton("OK", null).show()
        }
        binding.btnSupport.setOnClickListener { startActivity(Intent(this, ContactActivity::class.java)) }
        binding.btnPin.setOnClickListener { setPin() }
        binding.btnSpeed.setOnClickListener { openSpeedTest() }
        binding.btnSpeed.pulseButton()   // pisca o botao de teste
        binding.btnJogos.setOnClickListener { startActivity(Intent(this, FutActivity::class.java)) }

        // cores do fundo e do botão Teste de Velocidade (do painel)
        Bg.run({ Api.fetchConfig() }) { c ->
            if (c != null) {
                // A missing or unparsable color makes parseColor throw; the exception is caught
                // and the layout's own background stays.
                try { binding.root.setBackgroundColor(Color.parseColor(c.bgColor)) } catch (_: Exception) {}
                try {
                    // Left-to-right gradient from primaryColor to primaryColor2. If either color
                    // fails to parse, the exception comes before the assignment and the button
                    // keeps its current background.
                    val g = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(Color.parseColor(c.primaryColor), Color.parseColor(c.primaryColor2)))
                    // 40 pixels, since GradientDrawable takes the radius in px.
                    g.cornerRadius = 40f
                    binding.btnSpeed.background = g
                } catch (_: Exception) {}
            }
        }
        binding.btnUpdate.setOnClickListener { UpdateChecker.check(this, false) }
        binding.btnSincronizar.setOnClickListener { sincronizar() }
        binding.btnServer.setOnClickListener {
            // The stored login is cleared first; CLEAR_TASK with NEW_TASK then drops every
            // activity in the task, so Back cannot return here.
            Prefs.logout()
            startActivity(Intent(this, ServerSelectActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // abre a política de privacidade no navegador
        binding.btnPrivacy.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl)))
        }
        binding.btnLogout.setOnClickListener {
            AlertDialog.Builder(this).setTitle("Sair").setMessage("Deseja sair da conta?")
                .setPositiveButton("Sair") { _, _ ->
                    Prefs.logout()
                    // Same reset as the server button, landing on the login screen instead.
                    startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                }.setNegativeButton("Cancelar", null).show()
        }
    }

    private fun openSpeedTest() { startActivity(Intent(this, SpeedTestActivity::class.java)) }
    private fun sincronizar() {
        toast("Sincronizando...")
        // The three steps run in order in the first lambda: cache cleared, session started, config
        // fetched. A null config shows the failure toast and changes no colors.
        Bg.run({ Session.clearCache(); Session.ensureStarted(); Api.fetchConfig() }) { cfg ->
            if (cfg == null) toast("Falha ao sincronizar. Tente novamente.")
            else {
                try { binding.root.setBackgroundColor(Color.parseColor(cfg.bgColor)) } catch (_: Exception) {}
                try {
                    val g = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(Color.parseColor(cfg.primaryColor), Color.parseColor(cfg.primaryColor2)))
                    g.cornerRadius = 40f
                    binding.btnSpeed.background = g
                } catch (_: Exception) {}
                toast("Sincronizado com sucesso.")
            }
        }
    }

    private fun setPin() {
        // Digits-only input, shown masked.
        val inp = EditText(this); inp.inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD; inp.hint = "Senha atual"
        // A wrong entry shows a toast and reopens this dialog, so it repeats until the PIN matches
        // or Cancel is pressed; only a match moves on to askNewPin.
        AlertDialog.Builder(this).setTitle("Confirmar senha atual").setView(inp)
            .setPositiveButton("Continuar") { _, _ -> if (inp.text.toString() == Prefs.pin) askNewPin() else { toast("Senha atual incorreta"); setPin() } }
            .setNegativeButton("Cancelar", null).show()
    }
    private fun askNewPin() {
        val inp = EditText(this); inp.inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD; inp.hint = "Nova senha (4 digitos)"
        AlertDialog.Builder(this).setTitle("Definir nova senha").setView(inp)
            .setPositiveButton("Salvar") { _, _ ->
                val v = inp.text.toString()
                // Lengths 4 to 8 are accepted: "123" is rejected and the dialog reopens, while
                // "12345" is saved to Prefs.pin.
                if (v.length in 4..8) { Prefs.pin = v; toast("Senha salva") } else { toast("Senha invalida"); askNewPin() }
            }.setNegativeButton("Cancelar", null).show()
    }
}
