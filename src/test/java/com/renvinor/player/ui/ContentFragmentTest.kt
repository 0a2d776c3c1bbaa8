/*
 * Hosts ContentFragment for one content type in a bare AppCompatActivity and drives it through its
 * two RecyclerViews. The category list (R.id.cats) puts Favoritos and, except for series,
 * Continuar ahead of the provider's categories. The grid (R.id.grid) shows the titles of the
 * selected category. The tests cover toggling favourites, opening the player or series detail, the
 * Continuar row filled from saved progress, search, and the PIN gate on adult categories under
 * parental control. Loads are asynchronous, so every check on the grid goes through shows().
 */
package com.renvinor.player.ui

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.R as GlideR
import com.renvinor.player.Prefs
import com.renvinor.player.R
import com.renvinor.player.TestSupport
import com.renvinor.player.data.MediaItem
import com.renvinor.player.latestDialog
import com.renvinor.player.nextScreen
import com.renvinor.player.press
import com.renvinor.player.type
import com.renvinor.stubs.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentFragmentTest {
    private lateinit var a: AppCompatActivity

    @Before fun setUp() {
        TestSupport.useStubs()
        // These are the credentials the stub accepts, so the fragment's catalogue requests
        // succeed.
        Prefs.loginType = "xtream"; Prefs.dns = StubServer.providerUrl(); Prefs.username = "joao"; Prefs.password = "senha123"
    }

    /** Hosts the fragment for [type] in a plain activity. */
    private fun host(type: String) {
        a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views exist before the first
        // findViewById.
        a.supportFragmentManager.beginTransaction().add(android.R.id.content, ContentFragment.new(type)).commitNow()
    }
    /**
     * This reads only the attached child views, so it sees the rows that are laid out, not every
     * adapter item.
     */
    private fun rows(id: Int) = a.findViewById<RecyclerView>(id).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
    private fun cats() = rows(R.id.cats).map { (it as TextView).text.toString() }
    private fun titles() = rows(R.id.grid).map { it.findViewById<TextView>(R.id.title).text.toString() }
    private fun empty() = a.findViewById<TextView>(R.id.empty)

    /** Waits until the content list shows [expected]. */
    private fun shows(vararg expected: String) {
        // The wait needs the titles to match and, when any are expected, the empty label to be
        // hidden. The assert that follows reports the actual list if the wait ran out.
        TestSupport.settle { titles() == expected.toList() && (expected.isEmpty() || empty().visibility == View.GONE) }
        assertEquals(expected.toList(), titles())
    }

    @Test fun categoriesWithFavouritesAndContinueWatchingContentAndSearch() {
        host("movie")
        // The first load shows the first provider category, "Filmes Clássicos", even though
        // Favoritos and Continuar come before it in the list.
        shows("Metropolis", "Nosferatu", "O Garoto")
        assertEquals(listOf("⭐ Favoritos", "▶ Continuar", "Filmes Clássicos", "Lançamentos"), cats())

        // The heart on the second row marks item 202 (Nosferatu) as a favourite.
        rows(R.id.grid)[1].findViewById<View>(R.id.fav).performClick()
        assertTrue(Prefs.isFav("202"))
        rows(R.id.grid)[0].performClick()
        assertEquals(PlayerActivity::class.java.name, nextScreen(a))
        // Progress is saved after the play click, so the Continuar category has Metropolis when it
        // is opened next.
        Prefs.saveProgress("201", 5000, "Metropolis", "x")

        // Category 0 (Favoritos) lists the favourite, category 1 (Continuar) lists the item with
        // progress, and category 3 is "Lançamentos".
        rows(R.id.cats)[0].performClick(); shows("Nosferatu")
        rows(R.id.cats)[1].performClick(); shows("Metropolis")
        rows(R.id.cats)[3].performClick(); shows("Viagem à Lua", "Festa na Roça")

        // Typing in the search box filters titles without regard to case.
        a.findViewById<EditText>(R.id.search).setText("garoto")
        shows("O Garoto")
    }

    @Test fun aRowReboundWithoutALogoDropsTheImageStillLoading() {
        host("live")
        // The adapter is built directly with one item whose logo URL points at the stub and one
        // item with no logo.
        val ad = MediaAdapter(listOf(MediaItem("1", "Com logo", StubServer.start() + "/panel/media/logo.png", "", "1", "live"),
            MediaItem("2", "Sem logo", "", "", "1", "live")), {}, {})
        val h = ad.createViewHolder(a.findViewById<RecyclerView>(R.id.grid), 0)
        // The same holder is bound first to the logo item and then to the logo-less one. The Glide
        // target tag must be gone afterwards, so a late logo cannot land on the reused row.
        ad.bindViewHolder(h, 0); ad.bindViewHolder(h, 1)
        assertNull(h.b.thumb.getTag(GlideR.id.glide_custom_view_target_tag))
    }

    @Test fun seriesHaveNoContinueRowAndOpenTheirDetail() {
        host("series")
        shows("Mistérios do Cerrado", "Cozinha de Vó")
        // Series lists get Favoritos but no Continuar category.
        assertEquals(listOf("⭐ Favoritos", "Séries Nacionais", "Documentários"), cats())
        rows(R.id.grid)[0].performClick()
        assertEquals(SeriesDetailActivity::class.java.name, nextScreen(a))
    }

    @Test fun adultCategoryNeedsThePinUnderParentalControl() {
        Prefs.parentalEnabled = true
        host("live")
        shows("TV Aurora HD", "Rede Litoral")
        // Index 4 follows Favoritos, Continuar and the two open live categories, and the adult
        // category carries a lock.
        assertEquals("🔒 Adultos +18", cats()[4])
        rows(R.id.cats)[4].performClick()
        // Cancelling the PIN dialog leaves the grid empty with the blocked message.
        latestDialog().press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("Conteudo bloqueado", empty().text.toString())
        rows(R.id.cats)[4].performClick()
        // With "0000" typed, the positive button unlocks the category.
        latestDialog().run { type("0000"); press(DialogInterface.BUTTON_POSITIVE) }
        shows("Canal Adulto 1")
    }
}
