/*
 * Checks the boot receiver under Robolectric. Each test sets the cached Prefs.autostart flag and
 * the stub panel's autostart value for this device, then sends a boot broadcast and looks at which
 * activity was started, if any. The app opens only when the cached flag is on. The panel's answer
 * then decides and is written back to Prefs, while an unreachable panel leaves the cached flag in
 * charge.
 */
package com.renvinor.player

import android.content.Intent
import com.renvinor.player.ui.SplashActivity
import com.renvinor.stubs.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BootReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun setUp() = TestSupport.useStubs()

    /** Sends the boot broadcast the manifest's receiver listens to; returns the activity it opened, if any. */
    private fun boot(action: String, waitMs: Long): Intent? {
        app.sendBroadcast(Intent(action))
        // Polls for up to waitMs and stops early once a start is queued; peek leaves the intent in
        // place so the next line can consume it.
        TestSupport.settle(waitMs) { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    @Test fun opensTheAppOnlyWhenThePanelFlagIsOn() {
        Prefs.autostart = true
        StubServer.device(Prefs.deviceId).put("autostart", true)
        val opened = boot(Intent.ACTION_BOOT_COMPLETED, 5000)!!
        assertEquals(SplashActivity::class.java.name, opened.component?.className)
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        // Switched off on the panel after the last refresh: the boot check honours it.
        StubServer.device(Prefs.deviceId).put("autostart", false)
        // The quick-boot action also triggers the receiver; a short wait is enough because nothing
        // is expected to open.
        assertNull(boot("android.intent.action.QUICKBOOT_POWERON", 1500))
        assertFalse(Prefs.autostart)
    }

    @Test fun keepsTheCachedFlagWhenThePanelIsUnreachable() {
        Prefs.autostart = true
        // Points the panel at a path under the stub server that gives the autostart check no
        // usable answer.
        Prefs.apiUrl = StubServer.start() + "/panel/fora-do-ar.php"
        assertEquals(SplashActivity::class.java.name, boot(Intent.ACTION_BOOT_COMPLETED, 5000)?.component?.className)
        assertTrue(Prefs.autostart)
    }

    @Test fun doesNothingWhenAutostartIsOff() {
        StubServer.device(Prefs.deviceId).put("autostart", true)
        // With the local flag off, nothing opens and the flag stays false even though the panel
        // says true.
        assertNull(boot(Intent.ACTION_BOOT_COMPLETED, 1000))
        assertFalse(Prefs.autostart)
    }
}
