/*
 * Clears the session cache and ensures the session is started, then fetches the panel config,
 * which may be null.
 */
package com.renvinor.player.ui

import com.renvinor.player.data.Api
import com.renvinor.player.data.PanelConfig
import com.renvinor.player.data.Session

object SyncConfigFetch : () -> PanelConfig? {
    override fun invoke(): PanelConfig? {
        Session.clearCache()
        Session.ensureStarted()
        return Api.fetchConfig()
    }
}
