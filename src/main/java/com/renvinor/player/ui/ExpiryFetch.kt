package com.renvinor.player.ui

import com.renvinor.player.Prefs
import com.renvinor.player.data.Session

object ExpiryFetch : () -> Long? {
    override fun invoke(): Long? {
        // Vencimento salvo depois de iniciar a sessão.
        Session.ensureStarted()
        return Prefs.expiry
    }
}
