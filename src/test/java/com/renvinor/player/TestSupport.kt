package com.renvinor.player

import android.os.Looper
import com.renvinor.player.data.Session
import com.renvinor.player.data.Tmdb
import com.renvinor.stubs.StubServer
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the tests share: the stubs with the app pointed at them, and the main looper run while Bg works. */
object TestSupport {
    /** Starts the stubs once, points the panel and TMDb settings at them, drops what Session kept. */
    fun useStubs() {
        StubServer.start()
        Prefs.apiUrl = StubServer.panelUrl()
        Tmdb.baseUrl = StubServer.tmdbUrl()
        Tmdb.imageBaseUrl = StubServer.start() + "/tmdb/t/p/w1280"
        Session.clearCache()
    }

    /** Runs the main looper, clock included, until [done] holds or [ms] of real time pass; returns [done]. */
    fun settle(ms: Long = 5000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }
}
