/*
 * Fetches the panel config from the API; the result may be null.
 */
package com.renvinor.player.ui

import com.renvinor.player.data.Api
import com.renvinor.player.data.PanelConfig

object LoadAdConfigFetch : () -> PanelConfig? {
    override fun invoke(): PanelConfig? = Api.fetchConfig()
}
