package com.renvinor.player

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Screen helpers the UI tests share: the main looper run dry, the dialog on top, the screen asked for next. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

/** An AppCompat or platform AlertDialog's message text. */
fun Dialog.message(): String = findViewById<TextView>(android.R.id.message)?.text.toString()

/** Presses an AppCompat or platform AlertDialog's button (DialogInterface.BUTTON_*). */
fun Dialog.press(which: Int) {
    when (this) {
        is androidx.appcompat.app.AlertDialog -> getButton(which).performClick()
        is android.app.AlertDialog -> getButton(which).performClick()
    }
    idle()
}

/** Runs the main looper without moving its clock (no hero rotation) while Bg works, until [done] or [ms] pass. */
fun drain(ms: Long, done: () -> Boolean = { false }): Boolean {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) { idle(); if (done()) return true; Thread.sleep(20) }
    return done()
}

/** Class name of the activity [a] asked for next, consumed. */
fun nextScreen(a: Activity): String? = shadowOf(a).nextStartedActivity?.component?.className

/** The first text field inside [v]'s tree (dialogs' unnamed inputs). */
fun firstEditText(v: android.view.View): android.widget.EditText? = when (v) {
    is android.widget.EditText -> v
    is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { firstEditText(v.getChildAt(it)) }
    else -> null
}

/** Types [text] into the dialog's first text field. */
fun Dialog.type(text: String) = firstEditText(window!!.decorView)!!.setText(text)
