/*
 * Exercises the uni home screen against the provider stub, with an xtream login seeded in setUp.
 * `rows` binds every row the row adapter holds into a fresh holder, as the list would, and reads
 * each row's title and poster adapter. Rows can therefore be checked without being on screen.
 * Rows, retries and the hero image arrive asynchronously, so tests wait with `settle` or `drain`.
 * Where `settle` is expected to return false, it checks that something does not happen within a
 * time window.
 */
package com.renvinor.player.ui

import android.os.Looper
import com.bumptech.glide.R as GlideR
import com.renvinor.player.Prefs
import com.renvinor.player.TestSupport
import com.renvinor.player.data.MediaItem
import com.renvinor.player.data.Session
import com.renvinor.player.drain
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UniHomeActivityTest {
    @Before fun setUp() {
        TestSupport.useStubs()
        Prefs.theme = "uni"
        Prefs.loginType = "xtream"; Prefs.dns = StubServer.providerUrl(); Prefs.username = "joao"; Prefs.password = "senha123"
    }

    private fun launch() = Robolectric.buildActivity(UniHomeActivity::class.java).setup().get()

    /** Each row the adapter holds, bound as the list would bind it: its title and its posters. */
    private fun rows(a: UniHomeActivity): List<Pair<String, UniHomeActivity.PosterAdapter>> {
        // The row adapter is cast to the screen's own type, so the test breaks if another adapter
        // is set.
        val ad = a.b.rows.adapter as UniHomeActivity.RowAdapter
        return (0 until ad.itemCount).map { i ->
            val h = ad.createViewHolder(a.b.rows, 0); ad.bindViewHolder(h, i)
            // Each index gets its own holder, so the poster adapter read is the one bound for that
            // row.
            h.rb.rowTitle.text.toString() to h.rb.rowRv.adapter as UniHomeActivity.PosterAdapter
        }
    }
    private fun titles(a: UniHomeActivity) = rows(a).map { it.first }


    @Test fun rowsThroughTheHelpersRecentsFirstAdultLastAndHiddenUnderParental() {
        // Stores a recent live channel whose saved details differ from the catalogue's, so the
        // later replacement can be seen.
        Prefs.addRecent("live", "101", "TV Aurora HD", "antigo", "1")
        val a = launch()
        // Four rows: recents, two categories and the adult row.
        assertTrue(TestSupport.settle { titles(a).size == 4 })
        val t = titles(a)
        assertEquals("🕐 Assistidos recentemente", t[0])
        // The two category rows may come in either order, so only their set is compared.
        assertEquals(setOf("Canais Abertos", "Esportes"), t.subList(1, 3).toSet())
        assertEquals("Adultos +18", t[3])
        assertEquals(listOf("Arena Esportes", "Futebol Total"), rows(a).first { it.first == "Esportes" }.second.items.map { it.name })
        // The recents row is replaced in place with the catalogue's entry.
        assertTrue(TestSupport.settle { rows(a)[0].second.items[0].url.contains("/live/joao/senha123/101") })

        Prefs.parentalEnabled = true
        a.b.tabMovies.performClick()
        // Switching tabs reloads the rows, so the movie rows appear under parental control.
        assertTrue(TestSupport.settle { titles(a).toSet() == setOf("Filmes Clássicos", "Lançamentos") })
        a.b.tabLive.performClick()
        assertTrue(TestSupport.settle { titles(a).size == 3 })
        // Back on live, three rows show and the adult row stays hidden for the whole window.
        assertFalse(TestSupport.settle(1500) { "Adultos +18" in titles(a) })
    }

    @Test fun lateRetriesAndRowsStayWithTheirOwnLoad() {
        // No session yet: the live tab comes back empty and retries in 2.5 s.
        Prefs.password = "errada"
        val a = launch()
        // Lets the failed first load settle before the password is fixed.
        drain(1500)
        Prefs.password = "senha123"
        a.b.tabMovies.performClick()
        // Advances past the 2.5 s retry, so the late live retry fires while the movies tab is
        // open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertTrue(TestSupport.settle { titles(a).size == 2 })
        // The late live result must not add its rows to the movies tab.
        assertFalse(TestSupport.settle(1500) { titles(a).size > 2 })

        // Favourites opened while the live rows still load stay empty.
        a.b.tabLive.performClick(); a.b.tabFav.performClick()
        assertFalse(TestSupport.settle(1500) { titles(a).isNotEmpty() })
    }

    @Test fun heroFallsToTheNextTitleWithoutBackdropThenToTheLogo() {
        // The reseller code lets the launch fetch a TMDb key, which the hero needs.
        Prefs.resellerCode = "REV100"
        val a = launch()
        assertTrue(TestSupport.settle { a.heroFeatured.size == 5 && Prefs.tmdbKey.isNotEmpty() })
        drain(1000)
        val garoto = a.heroFeatured.first { it.name == "O Garoto" }
        val metropolis = a.heroFeatured.first { it.name == "Metropolis" }
        // Leaves only two featured titles, so the fallback has exactly one title to move to.
        a.heroFeatured.clear(); a.heroFeatured.addAll(listOf(garoto, metropolis))
        a.forceHero(garoto)
        // The first title has no backdrop, so the hero moves to the second and shows its rating
        // and year.
        assertTrue(drain(5000) { a.b.heroTitle.text == "Metropolis" && "⭐ 8.1  •  1927" in a.b.heroSub.text })

        // No TMDb match and no other title: the item's own logo goes into the hero.
        val logo = StubServer.start() + "/panel/media/logo.png"
        val festa = MediaItem("205", "Festa na Roça", logo, "", "11", "movie")
        a.heroFeatured.clear(); a.heroFeatured.add(festa)
        a.forceHero(festa)
        // The Glide request recorded on the view under that tag names the logo URL when the logo
        // was loaded.
        assertTrue(drain(5000) { a.b.heroImg.getTag(GlideR.id.glide_custom_view_target_tag)?.toString()?.contains(logo) == true })
        assertEquals("Festa na Roça", a.b.heroTitle.text)
        // With no TMDb data, the subtitle falls back to the item's type and a play hint.
        assertEquals("Filme  •  Toque para assistir", a.b.heroSub.text)
    }

    @Test fun longPressFavouritesAndTheTabsDoTheirJobs() {
        val a = launch()
        // No recents are stored here, so live shows three rows.
        assertTrue(TestSupport.settle { titles(a).size == 3 })
        val p = rows(a).first { it.first == "Esportes" }.second
        // Binds the first poster of the sports row through the poster adapter's own view type.
        val h = p.createViewHolder(a.b.rows, p.getItemViewType(0)); p.bindViewHolder(h, 0)
        assertTrue(h.itemView.performLongClick())
        // A long press marks the channel as a favourite, and the click handler reports it
        // consumed.
        assertTrue(Prefs.isFav("104"))

        a.b.tabFav.performClick()
        // The favourites tab shows a single row and becomes the only selected tab.
        assertEquals(listOf("❤ Canais favoritos"), titles(a))
        assertTrue(a.b.tabFav.isSelected && !a.b.tabLive.isSelected)
        a.b.tabSettings.performClick()
        assertEquals(SettingsActivity::class.java.name, nextScreen(a))
        a.b.tabFut.performClick()
        // The settings and sports tabs each start their own screen.
        assertEquals(FutActivity::class.java.name, nextScreen(a))
    }

    @Test fun expiredAccountIsLoggedOutAndSentToServerChoice() {
        Prefs.username = "vencido"
        // Starts a session for an account the stub reports as expired. Launching home then routes
        // to server choice, logs out and finishes.
        assertTrue(Session.start())
        val a = launch()
        assertEquals(ServerSelectActivity::class.java.name, nextScreen(a))
        assertFalse(Prefs.isLogged)
        assertTrue(a.isFinishing)
    }
}
