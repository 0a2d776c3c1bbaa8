/*
 * Runs a task on a shared 16-thread pool and posts its result to a main-looper callback; a
 * throwing task yields null, and callback exceptions are dropped.
 */
package com.renvinor.player.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

object Bg {
    private val exec = Executors.newFixedThreadPool(16)
    private val main = Handler(Looper.getMainLooper())
    fun <T> run(work: () -> T, done: (T) -> Unit) {
        exec.execute {
            val r = try { work() } catch (e: Throwable) { null }
            main.post { try { @Suppress("UNCHECKED_CAST") done(r as T) } catch (e: Throwable) {} }
        }
    }
    fun ui(block: () -> Unit) = main.post { block() }
}
