package com.renvinor.player.ui

import com.renvinor.player.Prefs
import com.renvinor.player.data.Category

class LoadRowsProgressiveAction(
    private val activity: UniHomeActivity,
    private val myType: String,
    private val adult: List<Category>
) : () -> Unit {
    /**
     * Reads parentalEnabled at run time, so a change made after construction still applies.
     */
    override fun invoke() {
        // Adult rows only load while parental control is off.
        if (!Prefs.parentalEnabled) activity.loadRowsProgressive(myType, adult, NoOpCallback)
    }
}
