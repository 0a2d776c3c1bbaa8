package com.renvinor.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.renvinor.player.data.Api
import com.renvinor.player.ui.SplashActivity
import com.renvinor.player.util.Bg

/**
 * Restart on boot / TV power-on when autostart is set. Re-checks the live flag
 * from the server, so a toggle made after the last refresh is still honoured at boot.
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED,
            "android.intent.action.QUICKBOOT_POWERON" -> {
                if (!Prefs.autostart) return
                val pending = goAsync()
                var launch = false
                Bg.run({
                    try {
                        // If the server can't be reached, fall back to the cached flag.
                        val on = try { Api.fetchAutostart(Prefs.deviceId) } catch (_: Exception) { Prefs.autostart }
                        Prefs.autostart = on
                        launch = on
                        // The app is started before the broadcast is finished, so the process is
                        // still held for it.
                        if (launch) {
                            context.startActivity(
                                Intent(context, SplashActivity::class.java)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        }
                    } catch (_: Exception) {
                        launch = false
                    } finally {
                        pending.finish()
                    }
                }, { })
            }
        }
    }
}
