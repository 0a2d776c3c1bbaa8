/*
 * Exercises the update flow started by SettingsActivity's update button against the stub panel.
 * askForUpdate waits for the update dialog; update accepts it and waits for the activity that
 * follows. One test checks that the APK lands in the cache and is opened through the FileProvider.
 * The other checks that refusing records the version code, that a later UpdateChecker.check shows
 * no new dialog, and that without install permission the flow opens the unknown-sources settings
 * instead.
 */
package com.renvinor.player.util

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import com.renvinor.player.Prefs
import com.renvinor.player.R
import com.renvinor.player.TestSupport
import com.renvinor.player.latestDialog
import com.renvinor.player.message
import com.renvinor.player.press
import com.renvinor.player.ui.SettingsActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {
    private lateinit var a: Activity

    @Before fun setUp() {
        TestSupport.useStubs()
        a = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    }

    /** Settings' "check for updates": waits for the panel's answer and returns the dialog it shows. */
    private fun askForUpdate() = a.findViewById<View>(R.id.btnUpdate).performClick().let {
        // The update dialog is recognised by its message prefix. settle's result is not asserted
        // here, so a dialog that never appears fails later, in latestDialog or press.
        TestSupport.settle { ShadowDialog.getLatestDialog()?.message()?.startsWith("Busca mais rápida") == true }
        latestDialog()
    }

    /** Presses "Atualizar agora" and waits until the download ends in a started activity. */
    private fun update(): Intent {
        askForUpdate().press(DialogInterface.BUTTON_POSITIVE)
        // The longer wait covers the APK download before the install or settings activity starts.
        assertTrue(TestSupport.settle(10000) { shadowOf(a).peekNextStartedActivity() != null })
        return shadowOf(a).nextStartedActivity
    }

    @Test fun downloadsTheApkAndInstallsItThroughTheFileProvider() {
        // Without this permission the flow opens the unknown-sources settings instead, as the
        // second test shows.
        shadowOf(a.packageManager).setCanRequestPackageInstalls(true)
        val install = update()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.renvinor.player.fileprovider/cache/odjplayer_update.apk", install.dataString)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val apk = File(a.cacheDir, "odjplayer_update.apk").readBytes()
        // 65536 bytes beginning with "PK" match what the stub panel generates for the update's
        // APK.
        assertEquals(65536, apk.size)
        assertArrayEquals("PK".toByteArray(), apk.copyOf(2))
    }

    @Test fun aRefusalQuietsSilentChecksAndInstallingNeedsUnknownSources() {
        val dialog = askForUpdate()
        dialog.press(DialogInterface.BUTTON_NEGATIVE)
        // Refusing keeps the offered version's code, 14 here, in Prefs.
        assertEquals(14, Prefs.updateDismissedCode)
        // The home's silent check keeps quiet about the refused version.
        UpdateChecker.check(a)
        TestSupport.settle(1500)
        // assertSame shows that no newer dialog was created by the silent check.
        assertSame(dialog, latestDialog())

        // Install permission was never granted in this test, so accepting leads to the system
        // settings screen.
        val settings = update()
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        assertEquals("package:com.renvinor.player", settings.dataString)
        assertEquals("Permita instalar apps de fontes desconhecidas para concluir.", ShadowToast.getTextOfLatestToast())
    }
}
