package com.renvinor.player

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvinor.player.data.Tmdb
import com.renvinor.stubs.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start (README): Android's part as host, nothing of the app's own work. Starts the stubs, points the app's
 * settings at them, starts the manifest's launcher activity, runs the main looper and starts each activity the
 * app asks for. Each screen reached is printed (name and visible texts) and saved to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        StubServer.start()
        Prefs.apiUrl = StubServer.panelUrl()
        Tmdb.baseUrl = StubServer.tmdbUrl()
        Tmdb.imageBaseUrl = StubServer.start() + "/tmdb/t/p/w1280"
        val dir = File("target/screens").apply { mkdirs() }
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var n = 0
        while (intent != null && n < 10) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            // Runs the looper (clock included) until the app asks for another activity, or 8 s of its time pass.
            var next: android.content.Intent? = null
            for (i in 0 until 80) {
                Thread.sleep(25)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                next = shadowOf(app).nextStartedActivity
                if (next != null) break
            }
            n++
            val root = activity.window.decorView
            println("== ${cls.simpleName}\n" + texts(root).joinToString("\n") { "  $it" })
            if (root.width > 0 && root.height > 0) {
                val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bmp))
                File(dir, "$n-${cls.simpleName}.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            intent = next
        }
    }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }
}
