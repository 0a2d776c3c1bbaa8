package com.renvinor.player.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.webkit.WebView
import kotlin.math.sqrt

/**
 * WebView que estende o scroll por fling.
 *
 *   Ao soltar o dedo (ACTION_UP), calculamos a velocidade e, se ela passar
 *   do limiar, disparamos um segundo fling 40ms depois com 80% da
 *   velocidade medida.
 *
 *   Toque unico (tap) nao dispara fling.
 */
class BoostWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    private val handler = Handler(Looper.getMainLooper())
    private var velocityTracker: VelocityTracker? = null

    /** Velocidade minima (px/s) pra considerar intencao de rolagem real. */
    private val minThreshold = 500f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Clearing pending posts on a new touch stops a boosted fling queued by the
                // previous gesture from firing during this drag.
                handler.removeCallbacksAndMessages(null)
                velocityTracker?.recycle()
                velocityTracker = VelocityTracker.obtain().apply { addMovement(event) }
            }
            MotionEvent.ACTION_MOVE -> velocityTracker?.addMovement(event)
            MotionEvent.ACTION_UP -> {
                velocityTracker?.let { vt ->
                    vt.addMovement(event)
                    // Units of 1000 give pixels per second, the same unit as minThreshold.
                    vt.computeCurrentVelocity(1000)
                    val vx = vt.xVelocity
                    val vy = vt.yVelocity
                    // Speed is the vector magnitude, so diagonal swipes count fully. For example,
                    // vx=300 and vy=400 give exactly 500, which does not pass because the test is
                    // strict.
                    val speed = sqrt(vx * vx + vy * vy)
                    if (speed > minThreshold) {
                        // Dispara 1 fling extra 40ms apos o natural,
                        // com 80% da velocidade medida.
                        handler.postDelayed({
                            flingScroll(
                                (vx * 0.8f).toInt(),
                                (vy * 0.8f).toInt()
                            )
                        }, 40L)
                    }
                    // Velocities were already copied into vx and vy, so recycling here does not
                    // affect the posted lambda.
                    vt.recycle()
                    velocityTracker = null
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                handler.removeCallbacksAndMessages(null)
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }
        // Super always receives the event, so WebView keeps its own scroll and native fling. The
        // boost only adds to them.
        return super.onTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        // Drops any queued fling so it never runs on a detached view.
        handler.removeCallbacksAndMessages(null)
        velocityTracker?.recycle()
        velocityTracker = null
        super.onDetachedFromWindow()
    }
}
