/*
 * Asks for a numeric PIN in a modal dialog and passes the callback true only when the text entered
 * equals Prefs.pin. The shorter overload supplies the default blocked-content title and message.
 */
package com.renvinor.player.ui

import android.app.Activity
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.renvinor.player.Prefs

/**
 * Diálogo de PIN. Retorna true via callback se o PIN estiver correto.
 */
object PinDialog {

    fun ask(activity: Activity, onResult: (Boolean) -> Unit) {
        ask(activity, "Conteudo bloqueado", "Digite o PIN para continuar", onResult)
    }

    fun ask(activity: Activity, title: String, message: String, onResult: (Boolean) -> Unit) {
        val input = EditText(activity)
        // Shows a numeric keypad and masks the digits as they are typed.
        input.inputType = InputType.TYPE_CLASS_NUMBER or
            InputType.TYPE_NUMBER_VARIATION_PASSWORD
        input.hint = "PIN"
        // Because the dialog is not cancelable, Back or a touch outside cannot close it. The
        // callback runs only through OK or Cancelar, and once per dialog.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setView(input)
            .setPositiveButton("OK") { _, _ ->
                onResult(input.text.toString() == Prefs.pin)
            }
            .setNegativeButton("Cancelar") { _, _ -> onResult(false) }
            .setCancelable(false)
            .show()
    }
}
