/*
 * Checks WelcomeActivity's form under Robolectric against the stub servers. Each test fills the
 * name, WhatsApp and reseller code fields, presses Continue, and then reads the latest toast,
 * Prefs and the stub panel's record for the device. The activity is built lazily, so it is created
 * on first use inside a test, after setUp has called TestSupport.useStubs().
 */
package com.renvinor.player.ui

import android.widget.EditText
import com.renvinor.player.Prefs
import com.renvinor.player.R
import com.renvinor.player.TestSupport
import com.renvinor.player.nextScreen
import com.renvinor.stubs.StubServer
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
class WelcomeActivityTest {
    private val a by lazy { Robolectric.buildActivity(WelcomeActivity::class.java).setup().get() }
    private val button get() = a.findViewById<android.view.View>(R.id.btnContinue)

    @Before fun setUp() = TestSupport.useStubs()

    private fun fill(name: String, phone: String, code: String) {
        a.findViewById<EditText>(R.id.inName).setText(name)
        a.findViewById<EditText>(R.id.inPhone).setText(phone)
        a.findViewById<EditText>(R.id.inCode).setText(code)
        button.performClick()
    }

    @Test fun asksForNameAndWhatsAppWithAreaCode() {
        // The blank name is reported even though the phone is valid, so the name is checked first.
        fill("  ", "(11) 98765-4321", "")
        assertEquals("Digite seu nome", ShadowToast.getTextOfLatestToast())
        // "98765-4321" has no area code, so it is refused with the DDD toast.
        fill("Ana", "98765-4321", "")
        assertEquals("Digite seu WhatsApp com DDD", ShadowToast.getTextOfLatestToast())
        assertTrue(button.isEnabled)
        assertFalse(Prefs.onboarded)
    }

    @Test fun refusesAnUnknownResellerCodeAndOnboardsWithAValidOne() {
        fill("Bia Welcome", "(11) 98765-4321", "XYZ999")
        // The code check finishes later, so the test waits until the button is enabled again
        // before reading the toast.
        assertTrue(TestSupport.settle { button.isEnabled })
        assertEquals("Código de revenda inválido. Verifique ou deixe em branco.", ShadowToast.getTextOfLatestToast())
        assertFalse(Prefs.onboarded)

        // The surrounding spaces and lower case are expected to be normalised, giving REV100 in
        // Prefs below.
        fill("Bia Welcome", "(11) 98765-4321", " rev100 ")
        assertTrue(TestSupport.settle { shadowOf(a).peekNextStartedActivity() != null })
        assertEquals(ServerSelectActivity::class.java.name, nextScreen(a))
        assertTrue(a.isFinishing)
        assertEquals("REV100", Prefs.resellerCode)
        // Only digits are stored: "(11) 98765-4321" becomes 11987654321.
        assertEquals("11987654321", Prefs.clientPhone)
        assertTrue(Prefs.parentalEnabled)   // REV100's parental default
        assertEquals("Bia Welcome", StubServer.device(Prefs.deviceId).optString("name"))
    }
}
