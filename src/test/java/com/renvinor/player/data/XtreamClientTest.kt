/*
 * Exercises XtreamClient directly against the stub provider. The client built in setUp serves most
 * tests; others build their own clients for a wrong password, reserved characters in the login, an
 * unreachable port and an expired account. Together the tests cover authentication and expiry,
 * categories and per-type content with stream URLs, search across categories, episode ordering,
 * short EPG decoding, and the rule that any failure yields 0 or an empty list.
 */
package com.renvinor.player.data

import com.renvinor.player.TestSupport
import com.renvinor.stubs.StubServer
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XtreamClientTest {
    private lateinit var c: XtreamClient

    @Before fun setUp() {
        TestSupport.useStubs()
        // This base URL ends in a slash, while other tests pass it without one. The expected
        // stream URLs show a single slash in both cases.
        c = XtreamClient(StubServer.providerUrl() + "/", "joao", "senha123")
    }

    @Test fun authAndExpiry() {
        assertTrue(c.authOk())
        assertEquals(4102444800L, c.expiryDate())
        val wrong = XtreamClient(StubServer.providerUrl(), "joao", "errada")
        assertFalse(wrong.authOk())
        // A refused login reports expiry 0 instead of throwing.
        assertEquals(0L, wrong.expiryDate())
    }

    @Test fun reservedCharactersInTheLoginReachTheServerUnchanged() {
        // The username has a space and the password has &, # and +. Fetching the built stream URL
        // with a plain OkHttp call and getting 200 shows that the stub received the credentials
        // unchanged, both in the API call and in the stream path.
        val ana = XtreamClient(StubServer.providerUrl(), "ana maria", "a&b#c+d")
        assertTrue(ana.authOk())
        val url = ana.content("live", "1").first().url
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build()).execute().use { assertEquals(200, it.code) }
    }

    @Test fun categoriesAndContentPerType() {
        assertEquals(listOf("1", "2", "3"), c.categories("live").map { it.id })
        // The adult flag is read per category; only the third live category is adult.
        assertEquals(listOf(false, false, true), c.categories("live").map { it.adult })
        assertEquals(listOf("Filmes Clássicos", "Lançamentos"), c.categories("movie").map { it.name })
        assertEquals(listOf("20", "21"), c.categories("series").map { it.id })
        val p = StubServer.providerUrl()
        assertEquals(listOf("$p/live/joao/senha123/103.ts", "$p/live/joao/senha123/104.ts"), c.content("live", "2").map { it.url })
        assertEquals("$p/movie/joao/senha123/202.mkv", c.content("movie", "10")[1].url)
        val series = c.content("series", "20")
        assertEquals(listOf("301", "302"), series.map { it.id })
        // Series items carry no stream URL, because playback goes through episodes(seriesId).
        assertEquals(listOf("", ""), series.map { it.url })
    }

    @Test fun searchSpansCategories() {
        val hits = c.searchAll("movie", "O")
        // The hits keep category order and then the order within each category, and each hit keeps
        // its home categoryId. "O" matches without regard to case ("Metropolis").
        assertEquals(listOf("Metropolis", "Nosferatu", "O Garoto", "Festa na Roça"), hits.map { it.name })
        assertEquals(listOf("10", "10", "10", "11"), hits.map { it.categoryId })
        assertEquals(listOf("Rios do Brasil"), c.searchAll("series", "BRASIL").map { it.name })
        // An empty query matches every live channel, 5 in all.
        assertEquals(5, c.searchAll("live", "").size)
    }

    @Test fun episodesSortedBySeasonThenNumber() {
        val eps = c.episodes("301")
        assertEquals(listOf(1 to 1, 1 to 2, 1 to 3, 2 to 1, 2 to 2), eps.map { it.season to it.ep })
        // eps[3] is season 2, episode 1. Its URL is built from the episode id plus the container
        // extension under /series/.
        assertEquals(StubServer.providerUrl() + "/series/joao/senha123/3010201.mp4", eps[3].url)
    }

    @Test fun shortEpgDecodesBase64Titles() {
        val epg = c.shortEpg("103")
        assertEquals(4, epg.size)
        // The stub sends the titles base64-encoded, and the client returns them decoded.
        assertTrue(epg.all { it.title in listOf("Resenha Esportiva", "Futebol ao Vivo", "Gols da Rodada") })
    }

    @Test fun failuresGiveEmptyAnswers() {
        // Binding port 0 gets a free port, which is closed at once, so connecting to it later
        // takes the connection-failure path.
        val port = ServerSocket(0).use { it.localPort }
        val down = XtreamClient("http://127.0.0.1:$port", "joao", "senha123")
        assertFalse(down.authOk())
        assertEquals(0L, down.expiryDate())
        // An unreachable server and an expired account must both give empty results from every
        // catalogue call.
        for (x in listOf(down, XtreamClient(StubServer.providerUrl(), "vencido", "senha123"))) {
            assertTrue(x.categories("live").isEmpty() && x.content("movie", "10").isEmpty())
            assertTrue(x.searchAll("series", "").isEmpty() && x.episodes("301").isEmpty() && x.shortEpg("101").isEmpty())
        }
    }
}
