/*
 * Checks the Session facade against the stub provider under Robolectric. Each test fills Prefs
 * with a login type and credentials, calls Session.start, then checks the expiry that start writes
 * back to Prefs and the lists that the catalogue calls return. The same calls serve both Xtream
 * and M3U logins. Xtream categories are keyed by numeric ids, while M3U categories are keyed by
 * their group names. TestSupport.useStubs runs before every test, so each one begins from the stub
 * setup.
 */
package com.renvinor.player.data

import com.renvinor.player.Prefs
import com.renvinor.player.TestSupport
import com.renvinor.stubs.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @Before fun setUp() = TestSupport.useStubs()

    /**
     * Sets the four Prefs that an Xtream start reads. The default password is the one the stub
     * accepts, so passing any other value produces a refused login.
     */
    private fun xtream(user: String, pass: String = "senha123") {
        Prefs.loginType = "xtream"; Prefs.dns = StubServer.providerUrl(); Prefs.username = user; Prefs.password = pass
    }

    @Test fun connectsXtream() {
        xtream("joao")
        assertTrue(Session.start())
        assertEquals(4102444800L, Prefs.expiry)
        // After a restart (nothing connected) the stored login connects again on first use.
        Session.clearCache()
        assertEquals(listOf("Canais Abertos", "Esportes", "Adultos +18"), Session.categories("live").map { it.name })
        assertEquals(listOf("Viagem à Lua", "Festa na Roça"), Session.content("movie", "11").map { it.name })
        // allOf spans every movie category, so it finds 5 movies where category "11" alone holds
        // 2.
        assertEquals(5, Session.allOf("movie").size)
        // The search is a substring match ("fera" finds "Nosferatu") and ignores case, as the
        // "LUA" query on the M3U side shows.
        assertEquals(listOf("Nosferatu"), Session.search("movie", "fera").map { it.name })
        val show = Session.content("series", "21").single()
        assertEquals(listOf("3030101", "3030102"), Session.episodes(show).map { it.id })
    }

    @Test fun connectsM3u() {
        // An expiry of 99 is planted first, so the next check shows that an M3U start overwrites
        // any earlier expiry with 0.
        Prefs.loginType = "m3u"; Prefs.m3uUrl = StubServer.m3uUrl("joao", "senha123"); Prefs.expiry = 99
        assertTrue(Session.start())
        assertEquals(0L, Prefs.expiry)
        // For M3U the category id is the group name itself, which is why content and episodes
        // below are asked for by name.
        assertEquals(listOf("Séries Nacionais", "Documentários"), Session.categories("series").map { it.id })
        assertEquals(listOf("Futebol Total", "Arena Esportes"), Session.content("live", "Esportes").map { it.name })
        assertEquals(listOf("TV Aurora HD", "Rede Litoral", "Futebol Total", "Arena Esportes", "Canal Adulto 1"),
            Session.allOf("live").map { it.name })
        assertEquals(listOf("Viagem à Lua"), Session.search("movie", "LUA").map { it.name })
        val show = Session.content("series", "Séries Nacionais").first()
        assertEquals(5, Session.episodes(show).size)
    }

    @Test fun expiredAccountConnectsWithPastExpiry() {
        xtream("vencido")
        assertTrue(Session.start())
        // An expired account still starts (returns true) and stores an expiry between 1 and the
        // current Unix time in seconds, but its catalogue comes back empty.
        assertTrue(Prefs.expiry in 1 until System.currentTimeMillis() / 1000)
        assertTrue(Session.categories("live").isEmpty())
    }

    @Test fun badLoginFails() {
        xtream("joao", "errada")
        assertFalse(Session.start())
        Prefs.loginType = "m3u"; Prefs.m3uUrl = StubServer.m3uUrl("joao", "errada")
        // Both login kinds return false on a refused password, and the catalogue calls that follow
        // answer with empty lists rather than throwing.
        assertFalse(Session.start())
        assertTrue(Session.categories("live").isEmpty())
    }
}
