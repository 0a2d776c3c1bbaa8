/*
 * Shows one fixed web page inside an embedded WebView, with buttons to go back, reload, or open
 * the same address in an external browser. onCreate sets up the WebView and installs a client that
 * shows or hides the progress indicator and the error box as main-frame loads start, finish or
 * fail, and then loads the address. reload() resets those same two views before it reloads. The
 * Back and Escape keys step through the WebView's history before the activity handles them, and
 * onDestroy releases the WebView.
 */
package com.renvinor.player.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.renvinor.player.databinding.ActivityFutBinding
import com.renvinor.player.util.applyChosenTheme
import com.renvinor.player.util.enableFocusAnim
import com.renvinor.player.util.toast

class FutActivity : AppCompatActivity() {

    private lateinit var b: ActivityFutBinding
    /**
     * Both the first load and the external browser intent use this address, so the two always open
     * the same page.
     */
    private val futUrl = "https://esportes.example"

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Aplica o tema escolhido ANTES de inflar a view.
        applyChosenTheme(this)
        super.onCreate(savedInstanceState)
        b = ActivityFutBinding.inflate(layoutInflater)
        setContentView(b.root)
        enableFocusAnim(b.root)

        b.btnBack.setOnClickListener { finish() }
        b.btnReload.setOnClickListener { reload() }
        b.btnBrowser.setOnClickListener {
            // If no app can handle the view intent, or starting it throws, the user sees a toast
            // and the app does not crash.
            try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(futUrl))) }
            catch (e: Exception) { toast(this, "Não foi possível abrir o navegador.") }
        }

        val s = b.web.settings
        s.javaScriptEnabled = true
        s.domStorageEnabled = true
        s.loadsImagesAutomatically = true
        // Lets page audio and video start without a tap first.
        s.mediaPlaybackRequiresUserGesture = false
        s.setCacheMode(WebSettings.LOAD_DEFAULT)

        // Lets the WebView take focus from both keys and touch, so key input can reach the page.
        b.web.isFocusable = true
        b.web.isFocusableInTouchMode = true

        b.web.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                b.progress.visibility = View.VISIBLE
                b.errorBox.visibility = View.GONE
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                b.progress.visibility = View.GONE
            }
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?,
                                         error: WebResourceError?) {
                // A failed sub-resource, such as an image, leaves the page showing. Only a failed
                // main document hides the spinner and shows the error box.
                if (request?.isForMainFrame == true) {
                    b.progress.visibility = View.GONE
                    b.errorBox.visibility = View.VISIBLE
                }
            }
        }
        b.web.webChromeClient = WebChromeClient()
        b.web.loadUrl(futUrl)
    }

    private fun reload() {
        b.errorBox.visibility = View.GONE
        // The spinner is shown at once, before onPageStarted fires for the reload.
        b.progress.visibility = View.VISIBLE
        b.web.reload()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // When there is history, the key goes back one page and is consumed. Otherwise the default
        // handling runs, and for Back that closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)
            && b.web.canGoBack()
        ) { b.web.goBack(); return true }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroyed after super.onDestroy, once the activity is being torn down.
        b.web.destroy()
    }
}
