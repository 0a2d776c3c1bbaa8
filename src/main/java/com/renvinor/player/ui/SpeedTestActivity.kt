/*
 * Shows a web speed test in full screen. The WebView loads the page with scripts enabled, and a
 * spinner stays visible until the page finishes loading. The close button ends the activity, and
 * the WebView is stopped and destroyed when the activity is destroyed.
 */
package com.renvinor.player.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.renvinor.player.databinding.ActivitySpeedtestBinding

/**
 * Medidor de velocidade da internet dentro do app (WebView com fast.com, em tela cheia).
 */
class SpeedTestActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySpeedtestBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySpeedtestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Immersive sticky hides the status and navigation bars; a swipe brings them back only
        // briefly.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN)

        binding.btnClose.setOnClickListener { finish() }

        binding.web.settings.apply {
            // Script and DOM storage are turned on for the page; overview mode with a wide
            // viewport fits the page to the screen width.
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
        }
        binding.web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Can run more than once, for example after redirects; hiding the spinner again
                // changes nothing.
                binding.spLoading.visibility = android.view.View.GONE
            }
        }
        binding.web.loadUrl("https://fast.com")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loading stops before destroy, which releases the WebView.
        binding.web.stopLoading()
        binding.web.destroy()
    }
}
