/*
 * Drives the series detail screen under Robolectric against stub servers. Each test opens the
 * screen through its own `open` helper, waits for the season tabs and episode rows, clicks through
 * them, and reads back the playlist that was handed to the player screen. One test uses the
 * provider stub with xtream credentials. The other serves an M3U from a local HttpServer, so that
 * one episode has two versions and a picker dialog appears. Prefs carries the login that each test
 * sets before it opens the screen.
 */
package com.renvinor.player.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.renvinor.player.Prefs
import com.renvinor.player.R
import com.renvinor.player.TestSupport
import com.renvinor.player.data.MediaItem
import com.renvinor.stubs.StubServer
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class SeriesDetailActivityTest {
    /**
     * Base for episode stream URLs on the provider stub. The M3U test appends ids and ".mp4" to
     * it, so its entries point at the same stub paths. It is lazy so that StubServer is first
     * asked during a test, after setUp has run.
     */
    private val eps by lazy { StubServer.providerUrl() + "/series/joao/senha123/" }

    @Before fun setUp() = TestSupport.useStubs()

    /** Opens the detail of [show] the app's way, and waits for its season tabs. */
    private fun open(show: MediaItem): Activity {
        // `SeriesDetailActivity.open` starts an intent from a host activity. Robolectric records
        // that intent instead of launching it, so the detail screen is then built from the
        // recorded intent.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SeriesDetailActivity.open(host, show)
        val a = Robolectric.buildActivity(SeriesDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The season tabs fill in asynchronously, so the test waits for at least one tab rather
        // than reading them right after setup.
        TestSupport.settle { a.findViewById<ViewGroup>(R.id.seasonTabs).childCount > 0 }
        return a
    }
    /**
     * Casts every child of seasonTabs to TextView, so the tab strip is expected to hold only text
     * views.
     */
    private fun tabs(a: Activity) = a.findViewById<ViewGroup>(R.id.seasonTabs).let { t -> (0 until t.childCount).map { t.getChildAt(it) as TextView } }
    private fun episodes(a: Activity): List<View> {
        val rv = a.findViewById<RecyclerView>(R.id.episodes)
        // Compares the child count with the adapter's item count, so it waits until every row is
        // bound. This only holds while all rows fit on screen.
        TestSupport.settle { rv.childCount == rv.adapter?.itemCount }
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** The player's playlist (media ids) and its start, from the screen the detail asked for. */
    private fun playlist(a: Activity): Pair<List<String>, Int> {
        // Builds the player from the intent the detail screen started, so it must follow a click
        // that started one. The controller is destroyed before returning, so no player screen
        // outlives the call.
        val c = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(a).nextStartedActivity).setup()
        val p = c.get().findViewById<PlayerView>(R.id.playerView).player!!
        // Pairs the media id of every playlist entry with the index playback starts at.
        val out = (0 until p.mediaItemCount).map { p.getMediaItemAt(it).mediaId } to p.currentMediaItemIndex
        c.destroy()
        return out
    }

    @Test fun seasonTabsShowTheirEpisodesAndPlayTheSeason() {
        // Sets an xtream login on the provider stub, which the screen needs to load the show's
        // seasons.
        Prefs.loginType = "xtream"; Prefs.dns = StubServer.providerUrl(); Prefs.username = "joao"; Prefs.password = "senha123"
        val a = open(MediaItem("301", "Mistérios do Cerrado", "", "", "20", "series"))
        assertEquals("Mistérios do Cerrado", a.findViewById<TextView>(R.id.seriesTitle).text.toString())
        assertEquals(listOf("Temporada 1", "Temporada 2"), tabs(a).map { it.text.toString() })
        assertTrue(tabs(a)[0].isSelected)
        // Season 1 is selected first and shows three episodes. After the tab switch, season 2
        // shows two.
        assertEquals(3, episodes(a).size)

        tabs(a)[1].performClick()
        assertEquals(listOf(false, true), tabs(a).map { it.isSelected })
        val rows = episodes(a)
        assertEquals(2, rows.size)
        assertTrue(rows[1].findViewById<TextView>(R.id.epTitle).text.startsWith("E2 "))
        rows[1].performClick()
        // The player gets only season 2's two episodes, with start index 1. So playback begins at
        // the clicked episode, inside the season's playlist.
        assertEquals(listOf("3010201", "3010202") to 1, playlist(a))
    }

    @Test fun versionPickerPlaysTheChosenVersionInItsEpisodesPlace() {
        // An M3U with two versions of one episode (the provider's stub has none), served here.
        val urls = listOf("3010101", "3010102", "3010201", "3010103").map { "$eps$it.mp4" }
        // Four lines where S01E02 appears twice, once plain and once "Legendado". The Legendado
        // line points at 3010201, so the chosen version can be recognised by its URL in the
        // playlist.
        val m3u = "#EXTM3U\n" + listOf("S01E01", "S01E02", "S01E02 Legendado", "S01E03").zip(urls)
            .joinToString("") { (n, u) -> "#EXTINF:-1 group-title=\"Séries\",Caso Teste $n\n$u\n" }
        // Port 0 lets the system pick a free port. The M3U URL below reads that port back from
        // `srv.address`.
        val srv = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        srv.createContext("/lista.m3u") { x ->
            val b = m3u.toByteArray(); x.sendResponseHeaders(200, b.size.toLong()); x.responseBody.use { it.write(b) }
        }
        srv.start()
        // The server is stopped in `finally`, so a failing assertion does not leave it bound.
        try {
            Prefs.loginType = "m3u"; Prefs.m3uUrl = "http://127.0.0.1:${srv.address.port}/lista.m3u"
            val a = open(MediaItem("x", "Caso Teste", "", "", "Séries", "series"))
            assertEquals(listOf("Temporada 1"), tabs(a).map { it.text.toString() })
            val rows = episodes(a)
            // The two S01E02 lines become one row, so four lines give three episodes in a single
            // season.
            assertEquals(3, rows.size)
            rows[1].performClick()
            val picker = ShadowAlertDialog.getLatestAlertDialog()
            // Clicking the episode with two versions opens a picker that lists both, in M3U order.
            assertEquals(2, picker.listView.count)
            assertEquals("Caso Teste S01E02 Legendado", picker.listView.getItemAtPosition(1))
            shadowOf(picker).clickOnItem(1)
            // The playlist keeps one URL per episode, with the chosen version in episode 2's slot,
            // and playback starts at index 1.
            assertEquals(listOf(urls[0], urls[2], urls[3]) to 1, playlist(a))
        } finally { srv.stop(0) }
    }
}
