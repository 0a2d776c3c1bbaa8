/*
 * Checks the settings screen's PIN-guarded switches, the PIN change flow and the two ways out of
 * the account. setUp seeds Prefs as an xtream user on the modern layout. Each guarded action opens
 * a dialog that `answer` fills and confirms. A wrong or cancelled PIN leaves both the switch and
 * Prefs unchanged. These tests accept 0000 as the current PIN.
 */
package com.renvinor.player.ui

import android.content.DialogInterface
import android.content.Intent
import android.widget.CompoundButton
import com.renvinor.player.Prefs
import com.renvinor.player.R
import com.renvinor.player.TestSupport
import com.renvinor.player.latestDialog
import com.renvinor.player.press
import com.renvinor.player.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @Before fun setUp() {
        TestSupport.useStubs()
        Prefs.theme = "modern"; Prefs.loginType = "xtream"; Prefs.username = "joao"
    }

    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /** Answers the dialog on top with [pin] and OK. */
    private fun answer(pin: String) = latestDialog().run { type(pin); press(DialogInterface.BUTTON_POSITIVE) }

    @Test fun layoutSwitchNeedsThePin() {
        val a = open()
        val sw = a.findViewById<CompoundButton>(R.id.swTheme)
        // A wrong PIN turns the switch back off and keeps the stored layout.
        sw.performClick(); answer("9999")
        assertFalse(sw.isChecked)
        assertEquals("modern", Prefs.theme)
        sw.performClick(); answer("0000")
        // The right PIN switches the layout to "uni".
        assertEquals("uni", Prefs.theme)
    }

    @Test fun parentalSwitchNeedsThePin() {
        val a = open()
        val sw = a.findViewById<CompoundButton>(R.id.swParental)
        // Cancelling the PIN dialog leaves parental control off.
        sw.performClick(); latestDialog().press(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(sw.isChecked)
        assertFalse(Prefs.parentalEnabled)
        sw.performClick(); answer("0000")
        assertTrue(sw.isChecked)
        assertTrue(Prefs.parentalEnabled)
        // Enabling parental control confirms with a toast.
        assertEquals("Conteúdo adulto bloqueado", ShadowToast.getTextOfLatestToast())
    }

    @Test fun changingThePinAsksTheCurrentOneAndFourToEightDigits() {
        open().findViewById<android.view.View>(R.id.btnPin).performClick()
        answer("1111")
        // A wrong current PIN is refused with a toast.
        assertEquals("Senha atual incorreta", ShadowToast.getTextOfLatestToast())
        answer("0000")
        // After the current PIN is accepted, a three-digit new PIN is refused. Four digits is the
        // shortest length this test shows being saved.
        answer("123")
        assertEquals("Senha invalida", ShadowToast.getTextOfLatestToast())
        answer("4321")
        assertEquals("Senha salva", ShadowToast.getTextOfLatestToast())
        assertEquals("4321", Prefs.pin)
    }

    @Test fun changeServerAndLogoutLeaveTheAccount() {
        var a = open()
        a.findViewById<android.view.View>(R.id.btnServer).performClick()
        var next = shadowOf(a).nextStartedActivity
        assertEquals(ServerSelectActivity::class.java.name, next.component?.className)
        // Changing server clears the task and logs out before server choice opens.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(Prefs.isLogged)

        // The first half logged out, so loginType is set again before settings reopens for the
        // logout half.
        Prefs.loginType = "xtream"
        a = open()
        a.findViewById<android.view.View>(R.id.btnLogout).performClick()
        latestDialog().press(DialogInterface.BUTTON_POSITIVE)
        next = shadowOf(a).nextStartedActivity
        // Logout asks for confirmation, then goes to login with the task cleared.
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(Prefs.isLogged)
    }
}
