/*
 * Lets the user pick a layout by tapping one of two cards, saves the matching value to
 * Prefs.theme, then opens WelcomeActivity.
 */
package com.renvinor.player.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renvinor.player.Prefs
import com.renvinor.player.databinding.ActivityThemeChooserBinding

/** Escolha do layout (primeira vez). */
class ThemeChooserActivity : AppCompatActivity() {
    private lateinit var themeBinding: ActivityThemeChooserBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        themeBinding = ActivityThemeChooserBinding.inflate(layoutInflater); setContentView(themeBinding.root)
        // "uni" is the same value SplashActivity forces on TV devices.
        themeBinding.cardClassic.setOnClickListener { choose("uni") }
        themeBinding.cardModern.setOnClickListener { choose("modern") }
    }
    private fun choose(t: String) {
        Prefs.theme = t
        // finish() drops this screen, so Back from WelcomeActivity won't return here.
        startActivity(Intent(this, WelcomeActivity::class.java)); finish()
    }
}
