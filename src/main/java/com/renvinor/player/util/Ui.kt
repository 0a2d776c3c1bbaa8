/*
 * Activity and View helpers for toasts, theme choice from Prefs, hex color parsing, a pulsing
 * scale animation, focus highlighting across a view tree and a one-time usage dialog. Each
 * extension has a JvmName-tagged plain function that delegates to it, giving Java callers a static
 * form.
 */
package com.renvinor.player.util

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.renvinor.player.Prefs
import com.renvinor.player.R

fun Activity.toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
@JvmName("toastOn") fun toast(activity: Activity, msg: String) = activity.toast(msg)

fun Activity.applyChosenTheme() {
    // Any value other than "modern", including unset, picks the default theme; it must run before
    // views are inflated.
    when (Prefs.theme) {
        "modern" -> setTheme(R.style.Theme_ODJ_Modern)
        else -> setTheme(R.style.Theme_ODJ)
    }
}
@JvmName("applyChosenThemeOn") fun applyChosenTheme(activity: Activity) = activity.applyChosenTheme()

/** Cor a partir de "#RRGGBB", com fallback. */
fun parseColor(hex: String, fallback: Int = Color.parseColor("#22D3EE")): Int =
    try { Color.parseColor(hex) } catch (e: Exception) { fallback }

/** Pulsação contínua (scale) num botão. */
fun View.pulseButton() {
    val a = ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofFloat("scaleX", 1f, 1.035f, 1f),
        PropertyValuesHolder.ofFloat("scaleY", 1f, 1.035f, 1f)
    )
    // Scales 1 to 1.035 and back every 1700 ms, forever.
    a.duration = 1700; a.repeatCount = ObjectAnimator.INFINITE
    a.start()
}
@JvmName("pulseButtonOn") fun pulseButton(view: View) = view.pulseButton()

/** Ativa animação de foco (zoom + borda) em toda a árvore de Views. */
fun enableFocusAnim(root: View) {
    fun walk(v: View) {
        // Children are visited first, so they get listeners even when the parent itself is skipped
        // below.
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        // Clickable views are made focusable so they can receive the highlight.
        if (!v.isFocusable && !v.isClickable) return
        if (!v.isFocusable) v.isFocusable = true
        val prevListener = v.onFocusChangeListener
        // Only the first background seen is stored, so the bordered drawable shown while focused
        // is never mistaken for the original.
        if (v.getTag(R.id.original_bg) == null) v.setTag(R.id.original_bg, v.background)
        v.setOnFocusChangeListener { view, hasFocus ->
            view.animate().scaleX(if (hasFocus) 1.04f else 1f).scaleY(if (hasFocus) 1.04f else 1f)
                .setDuration(130).start()
            view.elevation = if (hasFocus) 12f else 0f
            val dp = view.resources.displayMetrics.density
            if (hasFocus) {
                val orig = view.getTag(R.id.original_bg) as? Drawable
                val border = GradientDrawable().apply {
                    setColor(Color.TRANSPARENT)
                    // Sizes scale with density: at 2.0 the stroke is 8 px and the radius 32 px; an
                    // unparseable Prefs.focusColor falls back to cyan.
                    setStroke((4 * dp).toInt(), parseColor(Prefs.focusColor))
                    cornerRadius = 16 * dp
                }
                view.background = if (orig != null) LayerDrawable(arrayOf(orig, border)) else border
            } else {
                val orig = view.getTag(R.id.original_bg) as? Drawable
                // Restores the stored background, which may be null.
                view.background = orig
            }
            // A listener set before this call still receives focus changes.
            prevListener?.onFocusChange(view, hasFocus)
        }
    }
    walk(root)
}
@JvmName("enableFocusAnimOn") fun View.enableFocusAnim() = enableFocusAnim(this)

/** Explica o essencial (buscar, configurações) na 1ª vez,
 *  num popup simples. Só aparece depois do usuário logar e só uma vez. */
fun showUsageGuide(activity: AppCompatActivity) {
    // Shows only after onboarding and login; the flag is set first, so a failure while showing is
    // swallowed and never retried.
    if (Prefs.guideShown || !Prefs.onboarded || !Prefs.isLogged) return
    Prefs.guideShown = true
    try {
        AlertDialog.Builder(activity)
            .setTitle("Primeiros passos")
            .setMessage(
                "🔍 Buscar por nome:\n" +
                "Toque na lupa (ou no campo de busca) e digite o nome do canal, filme ou série.\n\n" +
                "⚙ Configurações:\n" +
                "Toque na engrenagem / aba Ajustes para trocar de servidor, definir o PIN parental, sincronizar e mais."
            )
            .setPositiveButton("Entendi", null)
            .setCancelable(true)
            .show()
    } catch (e: Exception) { }
}
