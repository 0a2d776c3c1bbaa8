/*
 * Drives MainActivity, the home screen, against the stub provider. The screen starts the session
 * itself and fills a vertical list of rows, one per category, each holding a horizontal
 * RecyclerView backed by PosterAdapter. Bottom navigation switches among the live, movie,
 * favourites and settings tabs, and each tab's load must fill only that tab. The tests also cover
 * recents refreshed from the catalogue, the expiry label and warnings, logout on expiry, search,
 * the TMDB-backed hero, and the redirect to UniHomeActivity for the "uni" theme. Rows arrive
 * asynchronously, so checks poll with TestSupport.settle.
 */
package com.renvinor.player.ui

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renvinor.player.Prefs
import com.renvinor.player.R
import com.renvinor.player.TestSupport
import com.renvinor.player.data.MediaItem
import com.renvinor.player.data.Session
import com.renvinor.player.drain
import com.renvinor.player.firstEditText
import com.renvinor.player.idle
import com.renvinor.player.latestDialog
import com.renvinor.player.message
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
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before fun setUp() {
        TestSupport.useStubs()
        Prefs.loginType = "xtream"; Prefs.dns = StubServer.providerUrl(); Prefs.username = "joao"; Prefs.password = "senha123"
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Each row view carries a title (R.id.rowTitle) and a poster list (R.id.rowRv).
     */
    private fun rowViews(a: MainActivity) = a.findViewById<LinearLayout>(R.id.rows)!!.children.toList()
    private fun titles(a: MainActivity) = rowViews(a).map { it.findViewById<TextView>(R.id.rowTitle)!!.text.toString() }
    private fun posters(row: View) = row.findViewById<RecyclerView>(R.id.rowRv)!!.adapter as MainActivity.PosterAdapter
    private fun text(a: MainActivity, id: Int) = a.findViewById<TextView>(id)!!.text.toString()
    /**
     * Selecting the item fires the navigation listener, and idle() runs the main-looper work it
     * posts.
     */
    private fun nav(a: MainActivity, id: Int) { a.findViewById<BottomNavigationView>(R.id.bottomNav)!!.selectedItemId = id; idle() }


    @Test fun rowsPerCategoryRecentsFirstAdultLastAndHiddenUnderParental() {
        // The recent is stored with a stale URL, "antigo". The check below expects it replaced by
        // the catalogue URL for channel 101.
        Prefs.addRecent("live", "101", "TV Aurora HD", "antigo", "1")
        val a = launch().get()
        // The screen starts the session itself; the rows come in as each category replies.
        assertTrue(TestSupport.settle { titles(a).size == 4 })
        val t = titles(a)
        assertEquals("🕐 Assistidos recentemente", t[0])
        // The two open categories can arrive in either order, so only the set is compared. The
        // adult row still comes last.
        assertEquals(setOf("Canais Abertos", "Esportes"), t.subList(1, 3).toSet())
        assertEquals("Adultos +18", t[3])
        // The saved recent is refreshed from the catalogue.
        val recent = posters(rowViews(a)[0])
        assertTrue(TestSupport.settle { recent.items.firstOrNull()?.url?.contains("/live/joao/senha123/101") == true })
        // The expiry is stored in seconds, so it is multiplied by 1000 for Date and formatted
        // dd/MM/yyyy in pt-BR.
        val exp = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR")).format(Date(4102444800L * 1000))
        assertTrue(TestSupport.settle { text(a, R.id.tvExpiry) == "Vence: $exp" })

        Prefs.parentalEnabled = true
        nav(a, R.id.nav_movies)
        assertTrue(TestSupport.settle { titles(a).toSet() == setOf("Filmes Clássicos", "Lançamentos") })
        nav(a, R.id.nav_live)
        // With parental control on, the live tab shows 3 rows (recents plus the two open
        // categories). The 1500 ms settle returning false shows that the adult row never appears
        // in that time.
        assertTrue(TestSupport.settle { titles(a).size == 3 })
        assertFalse(TestSupport.settle(1500) { "Adultos +18" in titles(a) })
    }

    @Test fun lateRetriesAndRowsStayWithTheirOwnLoad() {
        // No session yet: the live tab comes back empty and retries in 2.5 s.
        Prefs.password = "errada"
        val a = launch().get()
        drain(1500)
        Prefs.password = "senha123"
        nav(a, R.id.nav_movies)
        // The 2500 ms step fires the pending live retry while the movies tab is shown. Only the
        // movies' two rows may appear, and the retry's live rows must not add to them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertTrue(TestSupport.settle { titles(a).size == 2 })
        assertFalse(TestSupport.settle(1500) { titles(a).size > 2 })

        // Favourites opened while the live rows still load stay empty.
        nav(a, R.id.nav_live); nav(a, R.id.nav_fav)
        // The live tab is left before its load replies, and the favourites tab has no favourites,
        // so its rows must stay empty for 1500 ms.
        assertFalse(TestSupport.settle(1500) { titles(a).isNotEmpty() })
    }

    @Test fun longPressFavouritesTheFavouritesTabListsItAndSettingsOpens() {
        val a = launch().get()
        assertTrue(TestSupport.settle { titles(a).size == 3 })
        val v = rowViews(a).first { it.findViewById<TextView>(R.id.rowTitle)!!.text == "Esportes" }
        val row = posters(v)
        // The holder is created and bound by hand, so the long press works even when the row's
        // children are not laid out.
        val h = row.createViewHolder(v.findViewById<RecyclerView>(R.id.rowRv)!!, row.getItemViewType(0)); row.bindViewHolder(h, 0)
        // performLongClick returns true, which means the listener handled the press.
        assertTrue(h.itemView.performLongClick())
        assertTrue(Prefs.isFav(row.items[0].id))

        nav(a, R.id.nav_fav)
        // The favourites tab groups the favourite channels under one row.
        assertEquals(listOf("❤ Canais favoritos"), titles(a))
        assertEquals(row.items[0].name, posters(rowViews(a)[0]).items.single().name)

        // Settings opens without taking the tab's highlight.
        nav(a, R.id.nav_settings)
        assertEquals(SettingsActivity::class.java.name, nextScreen(a))
        // Settings opens as a separate screen, and the bottom bar keeps the favourites item
        // selected.
        assertEquals(R.id.nav_fav, a.findViewById<BottomNavigationView>(R.id.bottomNav)!!.selectedItemId)
    }

    @Test fun searchFiltersTheTabWhileTyping() {
        val a = launch().get()
        assertTrue(TestSupport.settle { titles(a).size == 3 })
        a.findViewById<View>(R.id.btnSearch)!!.performClick()
        // The search field is the first EditText inside the dialog's window.
        val et = firstEditText(latestDialog().window!!.decorView)!!
        // The test waits for the tab's own load to finish, so it cannot replace the search results
        // afterwards.
        assertTrue(TestSupport.settle { a.findViewById<View>(R.id.loading)!!.visibility == View.GONE })

        // Each 400 ms settle gives the filter time to run before the rows are read.
        et.setText("arena"); TestSupport.settle(400)
        assertEquals(listOf("Resultados: arena"), titles(a))
        assertEquals(listOf("Arena Esportes"), posters(rowViews(a)[0]).items.map { it.name })
        et.setText("a"); TestSupport.settle(400)
        // A single letter yields no rows at all. A query with no hits ("zz") shows "Nada
        // encontrado." instead.
        assertEquals(emptyList<String>(), titles(a))
        et.setText("zz"); TestSupport.settle(400)
        assertEquals("Nada encontrado.", text(a, R.id.empty))
    }

    @Test fun heroShowsTmdbRatingAndYearAndLeavesAnUnmatchedTitle() {
        // The reseller code makes the panel config load. The hero then shows Metropolis with its
        // TMDB rating and year, and later moves to "Cozinha de Vó".
        Prefs.resellerCode = "REV100"
        val a = launch().get()
        assertTrue(TestSupport.settle(30000) { text(a, R.id.heroTitle) == "Metropolis" && "⭐ 8.1" in text(a, R.id.heroSub) })
        assertTrue(text(a, R.id.heroSub), "1927" in text(a, R.id.heroSub))
        assertTrue(TestSupport.settle(30000) { text(a, R.id.heroTitle) == "Cozinha de Vó" })
        drain(1500)
        // TMDB has no match for this series, so after the lookup settles the hero keeps the
        // generic series subtitle.
        assertEquals("Série  •  Toque para assistir", text(a, R.id.heroSub))
    }

    @Test fun aTmdbReplyAfterTheAdTurnsOnLeavesTheHero() {
        val a = launch().get()
        Prefs.tmdbKey = "stub-tmdb-key"
        // The hero is set through reflection on the private forceHero with a film, and the TMDB
        // key is present so a lookup starts.
        MainActivity::class.java.getDeclaredMethod("forceHero", MediaItem::class.java).apply { isAccessible = true }
            .invoke(a, MediaItem("201", "Metropolis", "", "", "10", "movie"))
        // The panel's config turns the ad on before the lookup replies.
        MainActivity::class.java.getDeclaredField("adActive").apply { isAccessible = true }.setBoolean(a, true)
        drain(1500)
        // The lookup's reply comes after adActive is set, so it is dropped and the generic film
        // subtitle remains.
        assertEquals("Filme  •  Toque para assistir", text(a, R.id.heroSub))
    }

    @Test fun expiryWarnsThenLogsOutOnReturn() {
        assertTrue(Session.start())
        // The expiry is 2 days plus one hour ahead, so the warning dialog says the account expires
        // in 2 days.
        Prefs.expiry = System.currentTimeMillis() / 1000 + 2 * 86400 + 3600
        val c = launch(); val a = c.get()
        assertTrue(ShadowDialog.getShownDialogs().any { "vence em 2 dias" in it.message() })

        // Expired while away from the screen: the return logs out and goes to server choice.
        Prefs.expiry = System.currentTimeMillis() / 1000 - 60
        // Pausing and resuming re-checks the expiry. The account is now past it, so resume logs
        // out and leaves for server choice.
        c.pause().resume()
        assertEquals(ServerSelectActivity::class.java.name, nextScreen(a))
        assertFalse(Prefs.isLogged)
        assertTrue(a.isFinishing)
    }

    @Test fun expiredAccountGoesToServerChoiceAndUniLayoutToUniHome() {
        Prefs.username = "vencido"
        // An expired account still starts. MainActivity then sends it to server choice and clears
        // the login.
        assertTrue(Session.start())
        val a = launch().get()
        assertEquals(ServerSelectActivity::class.java.name, nextScreen(a))
        assertFalse(Prefs.isLogged)

        Prefs.theme = "uni"
        // Only create() runs. With the "uni" theme, onCreate already redirects to UniHomeActivity
        // and finishes.
        val b = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertEquals(UniHomeActivity::class.java.name, nextScreen(b))
        assertTrue(b.isFinishing)
    }
}
