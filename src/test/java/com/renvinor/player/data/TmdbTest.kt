/*
 * Checks Tmdb.fetch(title, isSeries, key): a match gives rating and year as strings, a backdrop
 * URL built on Tmdb.imageBaseUrl, and an overview, while no match or a refused key gives null.
 */
package com.renvinor.player.data

import com.renvinor.player.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TmdbTest {
    private val key = "stub-tmdb-key"

    @Before fun setUp() = TestSupport.useStubs()

    @Test fun matchFillsHeroInfo() {
        val m = Tmdb.fetch("Metropolis", false, key)!!
        assertEquals("8.1" to "1927", m.rating to m.year)
        assertTrue(m.backdrop.startsWith(Tmdb.imageBaseUrl) && m.backdrop.endsWith("/metropolis-fundo.jpg"))
        assertTrue(m.overview.isNotEmpty())
        // The second argument picks a series lookup instead of a film lookup.
        val s = Tmdb.fetch("Rios do Brasil", true, key)!!
        assertEquals("8.3" to "2021", s.rating to s.year)
        // A match that has no backdrop image gives an empty string, not null.
        assertEquals("", Tmdb.fetch("O Garoto", false, key)!!.backdrop)
    }

    @Test fun noMatchOrWrongKeyGivesNull() {
        assertNull(Tmdb.fetch("Festa na Roça", false, key))
        assertNull(Tmdb.fetch("Cozinha de Vó", true, key))
        // A refused key also gives null, so a caller cannot tell it apart from a title that was
        // not found.
        assertNull(Tmdb.fetch("Metropolis", false, "chave-errada"))
    }
}
