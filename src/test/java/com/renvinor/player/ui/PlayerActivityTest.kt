/*
 * Starts PlayerActivity through its static helpers, play for single items and playEpisodes for
 * lists, from a host activity, then rebuilds the player from the captured intent. The tests check
 * the Media3 player's queue, start position and current item. They also check what the screen
 * records in Prefs: last channel, recents per type and saved progress. For live channels they
 * cover the banner and the overlay of categories and channels, opened by tap or D-pad centre and
 * closed by back.
 */
package com.renvinor.player.ui

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.renvinor.player.Prefs
import com.renvinor.player.TestSupport
import com.renvinor.player.data.Episode
import com.renvinor.player.databinding.ActivityPlayerBinding
import com.renvinor.player.idle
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    /**
     * lazy keeps the stub URL lookup out of construction and defers it to first use inside a test.
     */
    private val base by lazy { StubServer.providerUrl() }

    @Before fun setUp() {
        TestSupport.useStubs()
        Prefs.loginType = "xtream"; Prefs.dns = base; Prefs.username = "joao"; Prefs.password = "senha123"
    }

    /** Runs [start] from a host screen and builds the player from the intent it asked for. */
    private fun launch(start: (Activity) -> Unit): ActivityController<PlayerActivity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        // nextStartedActivity takes the intent out of the host's queue, and it must target
        // PlayerActivity.
        val i = shadowOf(host).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, i.component?.className)
        return Robolectric.buildActivity(PlayerActivity::class.java, i).setup()
    }
    private fun bind(a: Activity) = ActivityPlayerBinding.bind(a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    private fun player(b: ActivityPlayerBinding): Player = b.playerView.player!!
    /**
     * A row exists only once the RecyclerView has laid it out. It is null before that, so callers
     * wait with settle.
     */
    private fun RecyclerView.row(i: Int): View? = findViewHolderForAdapterPosition(i)?.itemView

    @Test fun liveChannelRecordedAndSwitchedFromOverlay() {
        val url1 = "$base/live/joao/senha123/101.ts"
        val a = launch { PlayerActivity.play(it, "101", "TV Aurora HD", url1, "live", "1") }.get()
        val b = bind(a)
        assertEquals(url1, player(b).currentMediaItem?.localConfiguration?.uri.toString())
        assertEquals(listOf("101", "TV Aurora HD", url1, "1"),
            listOf(Prefs.lastChannelId, Prefs.lastChannelName, Prefs.lastChannelUrl, Prefs.lastChannelCat))
        assertEquals("101", Prefs.recentItems("live").first().id)
        assertEquals(View.VISIBLE, b.chBanner.visibility)
        assertEquals("TV Aurora HD", b.chBannerName.text.toString())
        // The banner gets the category name only after it is resolved from category id "1", so the
        // test waits for it.
        assertTrue(TestSupport.settle { b.chBannerCat.text.toString() == "Canais Abertos" })

        // A tap opens the list on the playing channel's category; another category, another channel.
        b.root.performClick()
        assertEquals(View.VISIBLE, b.overlay.visibility)
        assertTrue(TestSupport.settle { b.chList.row(1) != null })
        assertEquals("Canais Abertos", b.ovTitle.text.toString())
        // The first adapter is kept, so the wait can tell when a new channel list has replaced it.
        val first = b.chList.adapter
        // Category row 1 is "Esportes", and channel row 1 there is "Arena Esportes" (id 104).
        b.catList.row(1)!!.performClick()
        assertTrue(TestSupport.settle { b.ovTitle.text.toString() == "Esportes" && b.chList.adapter !== first && b.chList.row(1) != null })
        b.chList.row(1)!!.performClick()
        idle()
        assertEquals(View.GONE, b.overlay.visibility)
        assertEquals("Arena Esportes", b.chBannerName.text.toString())
        assertEquals(listOf("104", "2"), listOf(Prefs.lastChannelId, Prefs.lastChannelCat))
        assertTrue(player(b).currentMediaItem?.localConfiguration?.uri.toString().endsWith("/live/joao/senha123/104.ts"))
        // Recents list the newest first, so the channel switched to comes before the first one.
        assertEquals(listOf("104", "101"), Prefs.recentItems("live").map { it.id })

        // D-pad centre reopens the list on the new channel's category; back closes only the list.
        a.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        assertTrue(TestSupport.settle { b.ovTitle.text.toString() == "Esportes" })
        // With the overlay open, Back closes only the overlay and does not finish the screen.
        a.onBackPressed()
        assertEquals(View.GONE, b.overlay.visibility)
        assertFalse(a.isFinishing)
        // The banner hides after a few seconds.
        assertTrue(TestSupport.settle { b.chBanner.visibility == View.GONE })
    }

    @Test fun movieResumesAtSavedPositionAndSavesItWhenLeft() {
        val url = "$base/movie/joao/senha123/201.mp4"
        // A saved position of 42000 ms must become the player's start position.
        Prefs.saveProgress("201", 42_000, "Metropolis", url)
        val c = launch { PlayerActivity.play(it, "201", "Metropolis", url, "movie", "10") }
        val p = player(bind(c.get()))
        assertEquals("201", p.currentMediaItem?.mediaId)
        assertEquals(42_000L, p.currentPosition)
        assertEquals("movie", Prefs.recentItems("movie").first().type)
        // The stub's few bytes are no video: the failure is told.
        assertTrue(TestSupport.settle(10000) { ShadowToast.getTextOfLatestToast()?.startsWith("Não foi possível reproduzir") == true })
        // The position is moved to 75000 ms after the playback failure, and pause() must save it
        // as the item's progress.
        p.seekTo(75_000)
        c.pause()
        assertEquals(75_000L, Prefs.progress("201"))
        // The untyped recents list gives (id, name, url) triples, with the last played item first.
        assertEquals(Triple("201", "Metropolis", url), Prefs.recentItems().first())
    }

    @Test fun episodesPlayInOrderFromStartIndex() {
        // Three season-1 episodes; ids and URLs end in the episode number 1 to 3.
        val eps = (1..3).map { Episode("301010$it", "Episódio $it", "$base/series/joao/senha123/301010$it.mp4", 1, it) }
        Prefs.saveProgress("3010103", 5_000, "Episódio 3", eps[2].url)
        // Start index 1 plays the second episode. It has no saved progress, so it starts at 0
        // while the whole list is queued.
        val c = launch { PlayerActivity.playEpisodes(it, eps, 1) }
        val p = player(bind(c.get()))
        assertEquals(listOf("3010101", "3010102", "3010103"), (0 until p.mediaItemCount).map { p.getMediaItemAt(it).mediaId })
        assertEquals(1, p.currentMediaItemIndex)
        assertEquals(0L, p.currentPosition)
        // Only the episode that actually started is recorded in the series recents.
        assertEquals(listOf("3010102"), Prefs.recentItems("series").map { it.id })

        // The next episode is recorded and resumes at its own saved position.
        p.seekToNext(); idle()
        assertEquals("3010103", p.currentMediaItem?.mediaId)
        assertEquals(listOf("3010103", "3010102"), Prefs.recentItems("series").map { it.id })
        // The third episode has 5000 ms saved, so moving to it seeks there.
        assertEquals(5_000L, p.currentPosition)
    }
}
