/*
 * Checks that each layout card on the theme chooser stores its layout name in Prefs, finishes the
 * chooser and starts the welcome screen. It also checks that the welcome screen built from that
 * intent wears the matching theme. The theme is identified by the colour resource that its
 * windowBackground attribute resolves to.
 */
package com.renvinor.player.ui

import android.app.Activity
import android.util.TypedValue
import android.view.View
import com.renvinor.player.Prefs
import com.renvinor.player.R
import com.renvinor.player.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThemeChooserActivityTest {
    @Before fun setUp() = TestSupport.useStubs()

    /** The colour resource behind the window background of [a]'s theme. */
    private fun windowBackground(a: Activity) =
        TypedValue().also { a.theme.resolveAttribute(android.R.attr.windowBackground, it, true) }.resourceId

    /** Picks a card, checks the stored layout and opens the screen the chooser asked for. */
    private fun choose(card: Int, theme: String): Activity {
        val chooser = Robolectric.buildActivity(ThemeChooserActivity::class.java).setup().get()
        chooser.findViewById<View>(card).performClick()
        assertEquals(theme, Prefs.theme)
        assertTrue(chooser.isFinishing)
        val next = shadowOf(chooser).nextStartedActivity
        assertEquals(WelcomeActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(WelcomeActivity::class.java, next).setup().get()
    }

    @Test fun eachChoiceStoresItsLayoutAndTheNextScreenWearsItsTheme() {
        // The classic card stores "uni" and gives the ink background. The modern card stores
        // "modern" and gives modern_bg.
        assertEquals(R.color.ink, windowBackground(choose(R.id.cardClassic, "uni")))
        assertEquals(R.color.modern_bg, windowBackground(choose(R.id.cardModern, "modern")))
    }
}
