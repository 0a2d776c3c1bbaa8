/*
 * Exercises Prefs' stored lists: saved servers, recents per type, favourites and playback
 * progress. Each test writes through Prefs' setters and reads back through its list accessors,
 * checking order, deduplication and size caps.
 */
package com.renvinor.player

import com.renvinor.player.data.MediaItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrefsTest {
    /**
     * Usernames in list order, newest first.
     */
    private fun keys() = Prefs.savedServers().map { it.username }

    @Test fun savedServers() {
        Prefs.loginType = "xtream"; Prefs.dns = "http://d"; Prefs.username = "a"; Prefs.password = "p"
        // Saving the current login returns its label, the username then the dns.
        assertEquals("a @ http://d", Prefs.saveCurrentServer())
        // A blank name gets the default name that is checked below.
        Prefs.saveServer("", "xtream", "http://d", "b", "p", "")
        // Same dns+user+url again: moves to the top with the new values.
        Prefs.saveServer("A2", "xtream", "http://d", "a", "nova", "")
        assertEquals(listOf("a", "b"), keys())
        assertEquals(listOf("A2", "Servidor"), Prefs.savedServers().map { it.name })
        assertEquals("nova", Prefs.savedServers()[0].password)
        // Edited in place, keeping its position.
        val b = Prefs.savedServers()[1]
        // The entry is matched by its old values, so changing the username keeps it in the second
        // slot.
        Prefs.updateSavedServer(b, b.copy(name = "B", username = "b2"))
        assertEquals(listOf("a", "b2"), keys())
        Prefs.removeSavedServer("xtream", "http://d", "a", "")
        assertEquals(listOf("b2"), keys())
        // At most 10, the newest first.
        for (i in 1..10) Prefs.saveServer("s$i", "m3u", "", "", "", "http://m/$i")
        // Ten m3u saves push the list past its cap of 10: the oldest entry, b2, drops out and the
        // last one saved leads.
        assertEquals(10, Prefs.savedServers().size)
        assertEquals("http://m/10", Prefs.savedServers()[0].m3uUrl)
        assertFalse("b2" in keys())
        // Logout ends the connection and keeps the saved servers.
        Prefs.logout()
        assertFalse(Prefs.isLogged)
        assertEquals("", Prefs.dns)
        assertEquals(10, Prefs.savedServers().size)
    }

    @Test fun recentsPerType() {
        Prefs.addRecent("live", "1", "Canal 1", "u1", "c")
        Prefs.addRecent("live", "2", "Canal 2", "u2", "c")
        Prefs.addRecent("live", "1", "Canal 1", "u1", "c")
        // An exact repeat of id 1 collapses into one entry, but a new title and URL for the same
        // id make a separate entry. The entry with a blank title is not listed.
        Prefs.addRecent("live", "1", "Canal 1 alt", "u1b", "c")
        Prefs.addRecent("live", "9", "", "u9", "c")
        assertEquals(listOf("u1b", "u1", "u2"), Prefs.recentItems("live").map { it.url })
        assertTrue(Prefs.recentItems("movie").isEmpty())
        for (i in 1..25) Prefs.addRecent("movie", "$i", "F$i", "m$i", "c")
        // Of 25 saves, 20 are kept: the newest, id 25, comes first and the oldest kept is id 6, so
        // ids 1 to 5 fell off.
        assertEquals(20, Prefs.recentItems("movie").size)
        assertEquals("25" to "6", Prefs.recentItems("movie").let { it.first().id to it.last().id })
    }

    @Test fun favouritesToggle() {
        val item = MediaItem("7", "Filme", "", "u", "c", "movie", true)
        // toggleFav returns the new state: true when the item is added, false when it is removed.
        assertTrue(Prefs.toggleFav(item))
        assertTrue(Prefs.isFav("7"))
        assertEquals(listOf(item), Prefs.favItems())
        assertFalse(Prefs.toggleFav(item))
        assertFalse(Prefs.isFav("7"))
    }

    @Test fun progressAndWatched() {
        assertEquals(0L, Prefs.progress("a"))
        Prefs.saveProgress("a", 1000, "A", "ua")
        Prefs.saveProgress("b", 2000, "B", "ub")
        // Re-saving a keeps a single entry holding the latest position. The no-argument
        // recentItems gives one (id, title, url) triple per id, with a before b.
        Prefs.saveProgress("a", 3000, "A", "ua")
        assertEquals(3000L, Prefs.progress("a"))
        assertEquals(listOf(Triple("a", "A", "ua"), Triple("b", "B", "ub")), Prefs.recentItems())
    }
}
