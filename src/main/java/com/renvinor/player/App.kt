package com.renvinor.player

import android.app.Application
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Global crash guard: the stack trace of the last crash is stored in
 * Prefs.lastCrash. Installed once before any Activity runs.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Prefs.init(this)   // ctx-dependent Prefs reads are live before any Activity
        val prev = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            runCatching {
                Prefs.lastCrash = StringWriter().also { e.printStackTrace(PrintWriter(it)) }
                    .toString().take(3500)
            }
            prev?.uncaughtException(t, e)   // keep the normal crash behaviour
        }
    }
}
