/*
 * Drives LoginActivity through its two tabs, Xtream (DNS, user, password) and M3U (list URL). A
 * successful login starts MainActivity with the task cleared, finishes the login screen, sets
 * Prefs.loginType and saves the server. Empty fields are refused with a toast before any
 * connection attempt. A refused password leaves the user logged out, with the button enabled again
 * and nothing saved.
 */
package com.renvinor.player.ui

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import com.renvinor.player.Prefs
import com.renvinor.player.TestSupport
import com.renvinor.player.databinding.ActivityLoginBinding
import com.renvinor.player.idle
import com.renvinor.stubs.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * lazy defers the call until first use inside a test, which comes after setUp has run.
     */
    private val dns by lazy { StubServer.providerUrl() }

    @Before fun setUp() = TestSupport.useStubs()

    private fun open(): Pair<LoginActivity, ActivityLoginBinding> {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The binding is rebuilt from the first child of the content view, since the activity does
        // not hand out its own.
        return a to ActivityLoginBinding.bind(a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }

    /** Waits for the screen to open the home clearing the task. */
    private fun assertHome(a: LoginActivity) {
        // The login runs asynchronously, so the wait allows up to 10000 ms before it checks the
        // intent.
        assertTrue(TestSupport.settle(10000) { shadowOf(a).peekNextStartedActivity() != null })
        val i = shadowOf(a).nextStartedActivity
        assertEquals(MainActivity::class.java.name, i.component?.className)
        // FLAG_ACTIVITY_CLEAR_TASK keeps Back on the home screen from returning to login.
        assertTrue(i.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(a.isFinishing)
    }

    @Test fun xtreamLoginOpensHomeAndSavesServer() {
        val (a, b) = open()
        assertEquals(View.VISIBLE, b.formXtream.visibility)
        b.inDns.setText(dns); b.inUser.setText("joao"); b.inPass.setText("senha123")
        b.chkShowPass.isChecked = true
        // Checking "show password" removes the transformation, and unchecking it restores
        // PasswordTransformationMethod.
        assertNull(b.inPass.transformationMethod)
        b.chkShowPass.isChecked = false
        assertTrue(b.inPass.transformationMethod is PasswordTransformationMethod)
        b.btnLogin.performClick()
        assertHome(a)
        assertEquals("xtream", Prefs.loginType)
        val s = Prefs.savedServers().first()
        // A saved Xtream server is named "user @ dns".
        assertEquals(listOf("joao @ $dns", "xtream", dns, "joao", "senha123"), listOf(s.name, s.type, s.dns, s.username, s.password))
    }

    @Test fun m3uLoginFromItsTabOpensHomeAndSavesServer() {
        val m3u = StubServer.m3uUrl("joao", "senha123")
        val (a, b) = open()
        b.tabs.selectTab(b.tabs.getTabAt(1)); idle()
        assertEquals(View.GONE, b.formXtream.visibility)
        assertEquals(View.VISIBLE, b.formM3u.visibility)
        // The URL is typed with surrounding spaces, and the saved value below has them trimmed.
        b.inM3u.setText(" $m3u ")
        b.btnLogin.performClick()
        assertHome(a)
        assertEquals("m3u", Prefs.loginType)
        assertEquals(m3u, Prefs.savedServers().first().m3uUrl)
    }

    @Test fun emptyFieldRefusedAndWrongPasswordLogsOut() {
        val (a, b) = open()
        b.inDns.setText(dns); b.inUser.setText("joao")
        b.btnLogin.performClick()
        // The missing password is caught before any request, so nothing is logged in.
        assertEquals("Preencha servidor, usuário e senha", ShadowToast.getTextOfLatestToast())
        assertFalse(Prefs.isLogged)
        b.tabs.selectTab(b.tabs.getTabAt(1)); idle()
        b.btnLogin.performClick()
        assertEquals("Digite a URL da lista M3U", ShadowToast.getTextOfLatestToast())
        assertFalse(Prefs.isLogged)

        b.tabs.selectTab(b.tabs.getTabAt(0)); idle()
        b.inPass.setText("errada")
        b.btnLogin.performClick()
        // The button is disabled while the attempt runs and enabled again once it fails. No server
        // is saved and no screen is started.
        assertFalse(b.btnLogin.isEnabled)
        assertTrue(TestSupport.settle(10000) { ShadowToast.getTextOfLatestToast() == "Não foi possível conectar. Verifique os dados." })
        assertFalse(Prefs.isLogged)
        assertTrue(b.btnLogin.isEnabled)
        assertTrue(Prefs.savedServers().isEmpty())
        assertNull(shadowOf(a).nextStartedActivity)
    }
}
