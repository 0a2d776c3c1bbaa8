package com.renvinor.player.data

import com.renvinor.player.TestSupport
import com.renvinor.stubs.StubServer
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class M3uParserTest {
    @Before fun setUp() = TestSupport.useStubs()

    /** Loads [text] as a playlist served from a local port for this one call; null when load() fails. */
    private fun parse(text: String): M3uParser? {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { x -> val b = text.toByteArray(); x.sendResponseHeaders(200, b.size.toLong()); x.responseBody.use { it.write(b) } }
        s.start()
        try { return M3uParser("http://127.0.0.1:${s.address.port}/l.m3u").takeIf { it.load() } } finally { s.stop(0) }
    }

    @Test fun loadsTheProviderPlaylist() {
        val p = M3uParser(StubServer.m3uUrl("joao", "senha123"))
        assertTrue(p.load())
        assertEquals(listOf("Canais Abertos", "Esportes", "Adultos +18"), p.categories("live").map { it.id })
        assertEquals(listOf(false, false, true), p.categories("live").map { it.adult })
        val movies = p.content("movie", "Filmes Clássicos")
        assertEquals(listOf("Metropolis", "Nosferatu", "O Garoto"), movies.map { it.name })
        assertTrue(movies[1].url.endsWith("/movie/joao/senha123/202.mkv"))
        assertEquals(listOf("Mistérios do Cerrado", "Cozinha de Vó"), p.content("series", "Séries Nacionais").map { it.name })
        val eps = p.seriesEpisodes("Mistérios do Cerrado")
        assertEquals(listOf(1 to 1, 1 to 2, 1 to 3, 2 to 1, 2 to 2), eps.map { it.season to it.ep })
        assertTrue(eps[3].url.endsWith("/series/joao/senha123/3010201.mp4"))
    }

    @Test fun parsingAndClassificationRules() {
        val p = parse("""
            #EXTM3U
            #EXTINF:-1 tvg-name="Eu, Robô" group-title="Filmes",Eu, Robô
            http://h/vod/1
            #EXTINF:-1 group-title="Canais",
            http://h/ch/2
            #EXTINF:-1 tvg-logo="http://h/show.png",Show S01E02
            http://h/s/2.mkv
            #EXTINF:-1,Show s1 e1
            http://h/s/1.mkv
            #EXTINF:-1,Clip
            http://h/clip.mp4?token=1
            http://h/orphan.ts
        """.trimIndent())!!
        // The name is what follows the last comma; a URL without extension or endpoint is classified by its group.
        assertEquals(listOf("Robô"), p.content("movie", "Filmes").map { it.name })
        // A trailing comma leaves an empty name, kept because of the group; a URL with neither is dropped.
        assertEquals(listOf(""), p.content("live", "Canais").map { it.name })
        assertEquals(listOf("Canais"), p.categories("live").map { it.id })
        // The query is stripped before the extension check; no group gives "Sem grupo".
        assertEquals(listOf("Filmes", "Sem grupo"), p.categories("movie").map { it.id })
        assertEquals(listOf("Clip"), p.content("movie", "Sem grupo").map { it.name })
        // SxxEyy wins over .mkv; episodes group under their base name and come sorted.
        val show = p.content("series", "Sem grupo").single()
        assertEquals("Show" to "http://h/show.png", show.name to show.logo)
        assertEquals(listOf("http://h/s/1.mkv", "http://h/s/2.mkv"), p.seriesEpisodes("show").map { it.url })
    }

    @Test fun failedLoads() {
        assertFalse(M3uParser(StubServer.m3uUrl("joao", "errada")).load())
        assertFalse(M3uParser(StubServer.m3uUrl("vencido", "senha123")).load())
        assertNull(parse("#EXTM3U\n"))
    }
}
