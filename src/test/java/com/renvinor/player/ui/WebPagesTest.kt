/*
 * Checks the two web screens. The sports page and the speed test load their pages, the sports
 * page's error box follows the WebView client's callbacks, and BoostWebView adds its own fling
 * after a fast enough swipe. FlingRecorder replaces WebView's shadow for this class, so every
 * flingScroll call lands in a shared list that setUp and `swipe` clear. `swipe` feeds made-up
 * touch events straight to onTouchEvent, then idles the main looper so that a posted fling runs
 * before the list is read.
 */
package com.renvinor.player.ui

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.renvinor.player.R
import com.renvinor.player.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import java.lang.reflect.Proxy
import java.time.Duration

/** Records WebView.flingScroll, which the host's WebView does nothing with. */
@Implements(WebView::class)
class FlingRecorder : ShadowWebView() {
    /**
     * Only records the velocities, so a test can count and check the flings.
     */
    @Implementation fun flingScroll(vx: Int, vy: Int) { flings.add(vx to vy) }
    /**
     * Lives in the companion, so it is shared by every WebView and must be cleared between uses.
     */
    companion object { val flings = mutableListOf<Pair<Int, Int>>() }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FlingRecorder::class])
class WebPagesTest {
    @Before fun setUp() { TestSupport.useStubs(); FlingRecorder.flings.clear() }

    @Test fun sportsPageAndSpeedTestLoadTheirPages() {
        val fut = Robolectric.buildActivity(FutActivity::class.java).setup().get()
        // The shadow keeps the last URL passed to loadUrl.
        assertEquals("https://esportes.example", shadowOf(fut.findViewById<WebView>(R.id.web)).lastLoadedUrl)
        fut.findViewById<View>(R.id.btnBrowser).performClick()
        val browser = shadowOf(fut).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The browser button opens the same page through ACTION_VIEW.
        assertEquals("https://esportes.example", browser.dataString)
        // A page that fails keeps its error box after the WebView reports it finished.
        val client = shadowOf(fut.findViewById<WebView>(R.id.web)).webViewClient
        // A dynamic proxy implements WebResourceRequest, and every call returns whether the method
        // is isForMainFrame. The reported error therefore counts as a main-frame failure.
        val mainFrame = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, m, _ -> m.name == "isForMainFrame" } as WebResourceRequest
        client.onPageStarted(null, "https://esportes.example", null)
        client.onReceivedError(null, mainFrame, null)
        client.onPageFinished(null, "https://esportes.example")
        // An error reported between start and finish keeps the error box visible after finish.
        assertEquals(View.VISIBLE, fut.findViewById<View>(R.id.errorBox).visibility)
        client.onPageStarted(null, "https://esportes.example", null)
        // A new page start hides the box again.
        assertEquals(View.GONE, fut.findViewById<View>(R.id.errorBox).visibility)

        val speed = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()
        val web = speed.findViewById<WebView>(R.id.web)
        assertEquals("https://fast.com", shadowOf(web).lastLoadedUrl)
        // The speed test page needs JavaScript, so the screen enables it.
        assertTrue(web.settings.javaScriptEnabled)
        speed.findViewById<View>(R.id.btnClose).performClick()
        assertTrue(speed.isFinishing)
    }

    /** A vertical swipe from y 1000 in four 20 ms steps of [step] px; returns the extra flings it caused. */
    private fun swipe(web: BoostWebView, step: Float): List<Pair<Int, Int>> {
        FlingRecorder.flings.clear()
        // Index 0 is down, 1 and 2 are moves and 3 is up, each 20 ms apart and `step` px higher.
        // For step 12, y goes 1000, 988, 976, 964.
        for (i in 0..3) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 3 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            web.onTouchEvent(MotionEvent.obtain(0, i * 20L, action, 300f, 1000f - i * step, 0))
        }
        // Idles 100 ms so that any fling posted at touch-up runs before the list is copied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return FlingRecorder.flings.toList()
    }

    @Test fun boostWebViewAddsAFlingOnlyAboveItsThreshold() {
        val fut = Robolectric.buildActivity(FutActivity::class.java).setup().get()
        val web = fut.findViewById<BoostWebView>(R.id.web)
        // 12 px per 20 ms is 600 px/s: one extra fling at 80 %, upwards (a unit either way for float rounding).
        val (vx, vy) = swipe(web, 12f).single()
        assertEquals(0, vx)
        // 600 px/s at 80 % is 480. Upward motion makes it negative, and the range allows one unit
        // of rounding either way.
        assertTrue("$vy", vy in -481..-479)
        // 9 px per 20 ms is 450 px/s, under the 500 px/s threshold.
        assertEquals(emptyList<Pair<Int, Int>>(), swipe(web, 9f))
    }
}
