/*
 * Runs Api's panel calls against the stubs. It first checks a reseller config whose values are
 * stored in Prefs, then a panel that refuses connections and one that answers with non-JSON text,
 * checking each call's failure value.
 */
package com.renvinor.player.data

import com.renvinor.player.Prefs
import com.renvinor.player.TestSupport
import com.renvinor.stubs.StubServer
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    @Before fun setUp() = TestSupport.useStubs()

    @Test fun configKeepsRawJsonAndFocusColour() {
        Prefs.resellerCode = "REV200"
        // Fetching the config also stores the focus colour and the raw JSON in Prefs.
        assertTrue(Api.fetchConfig()!!.adActive)
        assertEquals("#10B981", Prefs.focusColor)
        assertTrue(Prefs.cachedConfig.contains("\"intro_video_url\""))
    }

    @Test fun panelFailures() {
        // Binding port 0 and closing the socket gives a free local port, so connections to it are
        // refused.
        Prefs.apiUrl = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/api.php"
        assertNull(Api.fetchConfig())
        assertEquals("", Prefs.cachedConfig)
        assertTrue(Api.fetchLists("tvbox-sala").isEmpty())
        assertNull(Api.fetchUpdate())
        assertTrue(Api.registerGestor("Ana", "1990-01-01", "11999999999", "d", "u", "p", 3, "REV100").startsWith("Erro: "))
        // fetchAutostart throws here instead of returning a fallback value like the calls above.
        assertTrue(runCatching { Api.fetchAutostart("tvbox-sala") }.isFailure)
        // An answer that isn't JSON: null, with the reason kept for the trial's dialog.
        Prefs.apiUrl = StubServer.providerUrl() + "/live/joao/senha123/101.ts"
        assertNull(Api.requestTrial("x", "Ana"))
        assertTrue(Api.lastError.startsWith("Resposta inválida: STUB"))
    }
}
