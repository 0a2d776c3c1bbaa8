/*
 * Checks where the splash screen routes for each stored state, and how its crash guard shows a
 * previous crash. `route` launches a fresh splash, waits until it starts a screen and returns that
 * screen's class name. One test therefore walks several states by changing Prefs between routes.
 * The crash test calls the default uncaught exception handler directly and expects it to record
 * the trace in Prefs.
 */
package com.renvinor.player.ui

import android.content.DialogInterface
import android.os.Looper
import com.renvinor.player.Prefs
import com.renvinor.player.TestSupport
import com.renvinor.player.latestDialog
import com.renvinor.player.message
import com.renvinor.player.nextScreen
import com.renvinor.player.press
import com.renvinor.stubs.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Before fun setUp() = TestSupport.useStubs()

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /** Launches the splash and returns the screen it routes to. */
    private fun route(): String? {
        val a = launch()
        TestSupport.settle { shadowOf(a).peekNextStartedActivity() != null }
        return nextScreen(a)
    }

    @Test fun routesByStoredStateAndLogsOutAnExpiredLogin() {
        StubServer.device(Prefs.deviceId).put("autostart", true)
        // A fresh install with no theme chosen goes to the theme chooser.
        assertEquals(ThemeChooserActivity::class.java.name, route())
        // The background fetches of the same launch: panel config cached, autostart flag read.
        assertTrue(TestSupport.settle { Prefs.cachedConfig.contains("app_name") && Prefs.autostart })

        Prefs.theme = "modern"
        // Once a theme is chosen, the welcome screen is next.
        assertEquals(WelcomeActivity::class.java.name, route())

        val now = System.currentTimeMillis() / 1000
        // A named client with an xtream login that expires an hour from now goes straight to home.
        Prefs.clientName = "Splash Rota"; Prefs.loginType = "xtream"; Prefs.expiry = now + 3600
        assertEquals(MainActivity::class.java.name, route())
        // Once onboarded, the launch registers the device on the panel.
        assertTrue(TestSupport.settle { StubServer.device(Prefs.deviceId).optString("name") == "Splash Rota" })

        Prefs.expiry = now - 60
        // An expiry one minute in the past sends the user to server choice and logs out.
        assertEquals(ServerSelectActivity::class.java.name, route())
        assertFalse(Prefs.isLogged)
    }

    @Test fun crashGuardKeepsTheTraceAndTheNextLaunchShowsItOnce() {
        Thread.getDefaultUncaughtExceptionHandler()!!
            .uncaughtException(Thread.currentThread(), IllegalStateException("falha de teste"))
        // The stored trace starts with the exception's class and message, followed by a stack
        // frame.
        assertTrue(Prefs.lastCrash, Prefs.lastCrash.startsWith("java.lang.IllegalStateException: falha de teste\n\tat "))

        val a = launch()
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.message().contains("falha de teste"))
        // Showing the dialog clears the stored trace, which is why it appears only once.
        assertEquals("", Prefs.lastCrash)
        // Only OK moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Five seconds pass and no screen is started, so the dialog blocks routing.
        assertNull(shadowOf(a).peekNextStartedActivity())
        dialog.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(ThemeChooserActivity::class.java.name, nextScreen(a))

        assertEquals(ThemeChooserActivity::class.java.name, route())
        // The second launch routes without a new dialog, so the latest dialog is still the first
        // one.
        assertSame(dialog, latestDialog())
    }
}
