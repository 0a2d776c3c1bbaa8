/*
 * Lets the user enter an Xtream login (DNS, user, password) or an M3U list URL, writes it to Prefs
 * and connects through Session.start() on a Bg thread. The selected tab decides both which form is
 * visible and which fields login() reads. On success MainActivity starts as a new task; on any
 * failure Prefs.logout() runs and the form stays. The server and trial buttons both go to
 * ServerSelectActivity and close this screen. Branding is read from Prefs.cachedConfig, without
 * any network call.
 */
package com.renvinor.player.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.renvinor.player.Prefs
import com.renvinor.player.data.Session
import com.renvinor.player.databinding.ActivityLoginBinding
import com.renvinor.player.util.Bg
import com.renvinor.player.util.applyChosenTheme
import com.renvinor.player.util.enableFocusAnim
import com.renvinor.player.util.toast
import org.json.JSONObject

/** Login manual: Xtream (DNS, usuário, senha) ou URL de lista M3U. */
class LoginActivity : AppCompatActivity() {
    private lateinit var b: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        applyChosenTheme(this); super.onCreate(savedInstanceState)
        b = ActivityLoginBinding.inflate(layoutInflater); setContentView(b.root)

        // Tab 0 is the Xtream form, tab 1 the M3U form.
        b.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showForm(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The listener fires only on later changes, so the first form is shown here; no tab
        // selected (-1) shows the Xtream form.
        showForm(b.tabs.selectedTabPosition)

        b.chkShowPass.setOnCheckedChangeListener { _, show ->
            b.inPass.transformationMethod = if (show) null else PasswordTransformationMethod.getInstance()
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the text.
            b.inPass.setSelection(b.inPass.text.length)
        }
        b.btnLogin.setOnClickListener { login() }
        // The saved lists and the free trial live on server choice.
        b.btnServers.setOnClickListener { goServers() }
        b.btnTrial.setOnClickListener { goServers() }
        b.btnPrivacy.setOnClickListener {
            try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://player.example/privacidade.html"))) }
            catch (e: Exception) { toast(this, "Não foi possível abrir a política de privacidade") }
        }
        loadBrand()
        enableFocusAnim(b.root)
    }

    private fun showForm(pos: Int) {
        // Only position 1 means M3U, the same test login() uses, so the visible form and the saved
        // login type always agree.
        b.formXtream.visibility = if (pos == 1) View.GONE else View.VISIBLE
        b.formM3u.visibility = if (pos == 1) View.VISIBLE else View.GONE
    }

    /** Logo and name from the panel config cached earlier; bad or missing JSON keeps the defaults. */
    private fun loadBrand() {
        try {
            val cfg = JSONObject(Prefs.cachedConfig)
            val logo = cfg.optString("logo_url", "")
            if (logo.isNotEmpty()) Glide.with(this).load(logo).into(b.logo)
            val name = cfg.optString("app_name", "")
            if (name.isNotEmpty()) b.appName.text = name
        } catch (e: Exception) { }
    }

    private fun login() {
        if (b.tabs.selectedTabPosition == 1) {
            val url = b.inM3u.text.toString().trim()
            if (url.isEmpty()) { toast(this, "Digite a URL da lista M3U"); return }
            // Prefs is written before connecting because Session.start() reads the login from
            // Prefs, not from the form.
            Prefs.loginType = "m3u"; Prefs.m3uUrl = url
        } else {
            val dns = b.inDns.text.toString().trim()
            val user = b.inUser.text.toString().trim()
            // The password is not trimmed, so spaces at either end stay part of it.
            val pass = b.inPass.text.toString()
            if (dns.isEmpty() || user.isEmpty() || pass.isEmpty()) { toast(this, "Preencha servidor, usuário e senha"); return }
            Prefs.loginType = "xtream"; Prefs.dns = dns; Prefs.username = user; Prefs.password = pass
        }
        // Re-enabled in the callback whatever the result, so only one connect runs from this
        // button at a time.
        b.btnLogin.isEnabled = false
        toast(this, "Conectando…")
        // A throw in start() arrives as null and counts as a failure.
        Bg.run<Boolean?>({ Session.start() }) { ok ->
            b.btnLogin.isEnabled = true
            if (ok == true) {
                Prefs.saveCurrentServer()
                // CLEAR_TASK empties the back stack, so Back from the main screen leaves the app
                // instead of returning to login.
                startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            } else { Prefs.logout(); toast(this, "Não foi possível conectar. Verifique os dados.") }
        }
    }

    private fun goServers() {
        // CLEAR_TOP returns to a server choice already below this screen instead of stacking another.
        startActivity(Intent(this, ServerSelectActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        // Finishing here keeps a login screen from sitting under server choice.
        finish()
    }
}
