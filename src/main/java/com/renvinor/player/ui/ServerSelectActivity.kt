/*
 * Shows a screen for choosing a TV server. It merges the servers saved on this device with a list
 * that Api.fetchLists returns for the device ID, and lets the user connect to a server, edit or
 * delete a saved one, or request a free trial. Every connect path works the same way: it writes
 * the login type and credentials into Prefs, then passes Session.start() to Bg.run. On success it
 * calls Prefs.saveCurrentServer() and opens MainActivity. The edit and delete paths change Prefs
 * and then call load() again to rebuild the list.
 */
package com.renvinor.player.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinor.player.Prefs
import com.renvinor.player.R
import com.renvinor.player.data.Api
import com.renvinor.player.data.ServerEntry
import com.renvinor.player.data.Session
import com.renvinor.player.databinding.ActivityServerSelectBinding
import com.renvinor.player.util.Bg
import com.renvinor.player.util.applyChosenTheme
import com.renvinor.player.util.enableFocusAnim
import com.renvinor.player.util.pulseButton
import com.renvinor.player.util.toast

class ServerSelectActivity : AppCompatActivity() {
    private lateinit var b: ActivityServerSelectBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that it is in place before any view of
        // this activity is inflated.
        applyChosenTheme(this); super.onCreate(savedInstanceState)
        b = ActivityServerSelectBinding.inflate(layoutInflater); setContentView(b.root)
        enableFocusAnim(b.root)

        b.list.layoutManager = LinearLayoutManager(this)
        // Pull-to-refresh calls load(), which rebuilds both the last-server card and the list.
        b.refresh.setOnRefreshListener { load() }
        b.btnManual.setOnClickListener { startActivity(Intent(this, LoginActivity::class.java)) }
        b.btnTrial.setOnClickListener { requestTrial() }

        // Teste Grátis em LED/pulso neon, chamando atenção.
        b.btnTrial.setBackgroundResource(R.drawable.btn_glow)
        pulseButton(b.btnTrial)

        load()
    }

    /** Último servidor em uso (1 toque → reabre direto). */
    private fun setupLastServer() {
        // Only the first saved server is offered. When none are saved, the card is hidden and no
        // click listener is attached.
        val last = Prefs.savedServers().firstOrNull() ?: run { b.cardLast.visibility = View.GONE; return }
        b.cardLast.text = "▶ Abrir no último servidor em uso:\n${last.name}"
        b.cardLast.visibility = View.VISIBLE
        b.cardLast.setOnClickListener {
            // Any type other than "xtream" is treated as an M3U list.
            if (last.type == "xtream") {
                Prefs.loginType = "xtream"; Prefs.dns = last.dns
                Prefs.username = last.username; Prefs.password = last.password
            } else {
                Prefs.loginType = "m3u"; Prefs.m3uUrl = last.m3uUrl
            }
            toast(this, "Abrindo ${last.name}…")
            // On failure Prefs.logout() is called, so onResume does not treat the half-set login
            // as active.
            Bg.run({ Session.start() }) { ok ->
                if (ok) { Prefs.saveCurrentServer(); goMain() }
                else { Prefs.logout(); toast(this, "Não foi possível reabrir. Escolha outro servidor.") }
            }
        }
    }

    /**
     * Whenever Prefs.isLogged is true on resume, this screen is skipped and MainActivity is
     * opened.
     */
    override fun onResume() { super.onResume(); if (Prefs.isLogged) goMain() }

    /**
     * Shows the loading text, then builds the list from the Api.fetchLists result. Saved servers
     * come first, followed by reseller entries that do not duplicate one already listed.
     */
    private fun load() {
        setupLastServer()
        b.refresh.isRefreshing = true
        b.empty.visibility = View.VISIBLE
        b.empty.text = getString(R.string.loading)
        Bg.run({ Api.fetchLists(Prefs.deviceId) }) { revenda ->
            b.refresh.isRefreshing = false
            val all = mutableListOf<ServerEntry>()
            // Saved servers are copied with source "usado". Only that source gets the edit and
            // delete buttons in ServerAdapter.
            for (s in Prefs.savedServers()) all.add(ServerEntry(s.name, s.type, s.m3uUrl, s.dns, s.username, s.password, "usado"))
            // Example: a saved xtream entry and a reseller entry share dns, username and an empty
            // m3uUrl. The reseller copy is skipped, so the row stays editable.
            outer@ for (e in revenda) {
                // A reseller entry is dropped when an entry already listed has the same type, dns,
                // username and m3uUrl. M3U entries have empty dns and username, so the URL tells them apart.
                for (a in all) if (a.type == e.type && a.dns == e.dns && a.username == e.username && a.m3uUrl == e.m3uUrl) continue@outer
                all.add(e)
            }
            // The empty message appears only when both the saved list and the reseller list are
            // empty.
            if (all.isEmpty()) {
                b.empty.visibility = View.VISIBLE
                b.empty.text = "Nenhum servidor ainda.\nUse 'Entrar manualmente' ou 'Teste grátis'.\n\nServidores que você já usou aparecerão aqui."
                b.subtitle.text = "Peça ao seu revendedor pra cadastrar sua lista"
            } else {
                b.empty.visibility = View.GONE
            }
            b.list.adapter = ServerAdapter(all, { connect(it) }, { editServer(it) }, { deleteServer(it) })
        }
    }

    /**
     * Matching ignores name and password, so a renamed or re-passworded entry is still found. The
     * first match wins.
     */
    private fun savedMatch(s: ServerEntry): Prefs.SavedServer? =
        Prefs.savedServers().firstOrNull {
            it.type == s.type && it.dns == s.dns && it.username == s.username && it.m3uUrl == s.m3uUrl
        }

    private fun editServer(s: ServerEntry) {
        if (s.source != "usado") { toast(this, "Só dá pra editar servidores salvos deste aparelho."); return }
        // Nothing happens if no saved server matches any more, for example after it was removed
        // elsewhere since the list was built.
        val sv = savedMatch(s) ?: return
        val dlg = AlertDialog.Builder(this).create()
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_server, null)
        val inName = view.findViewById<EditText>(R.id.inEditName)
        val inHost = view.findViewById<EditText>(R.id.inEditHost)
        val inUser = view.findViewById<EditText>(R.id.inEditUser)
        val inPass = view.findViewById<EditText>(R.id.inEditPass)
        inName.setText(sv.name)
        if (sv.type == "xtream") {
            inHost.hint = "Servidor (DNS)"; inHost.setText(sv.dns)
            inUser.hint = "Usuário"; inUser.setText(sv.username)
            inPass.hint = "Senha"; inPass.setText(sv.password)
        } else {
            inHost.hint = "URL da lista M3U"; inHost.setText(sv.m3uUrl)
            inUser.visibility = View.GONE; inPass.visibility = View.GONE
        }
        dlg.setView(view)
        dlg.setButton(android.content.DialogInterface.BUTTON_POSITIVE, "Salvar") { _, _ ->
            val nName = inName.text.toString().trim().ifEmpty { sv.name }
            val nHost = inHost.text.toString().trim()
            if (nHost.isEmpty()) { toast(this, "Preencha o servidor/URL"); return@setButton }
            val updated = if (sv.type == "xtream")
                // The password is kept exactly as typed, without trimming, and the old m3uUrl is
                // carried over.
                Prefs.SavedServer(nName, "xtream", nHost, inUser.text.toString().trim(), inPass.text.toString(), sv.m3uUrl)
            else Prefs.SavedServer(nName, "m3u", "", "", "", nHost)
            // The old value is passed so that Prefs can locate the entry being replaced.
            Prefs.updateSavedServer(sv, updated)
            toast(this, "Lista atualizada. Toque nela pra conectar.")
            load()
        }
        dlg.setButton(android.content.DialogInterface.BUTTON_NEGATIVE, "Cancelar") { _, _ -> dlg.dismiss() }
        dlg.show()
    }

    private fun deleteServer(s: ServerEntry) {
        if (s.source != "usado") { toast(this, "Só dá pra excluir servidores salvos deste aparelho."); return }
        val sv = savedMatch(s) ?: return
        val nome = sv.name
        // A saved list counts as in use when dns, username and m3uUrl equal the current login. The
        // type is not compared.
        val emUso = Prefs.isLogged && Prefs.dns == sv.dns && Prefs.username == sv.username && Prefs.m3uUrl == sv.m3uUrl
        val aviso = if (emUso) "\nEla está em uso agora — você também será desconectado." else ""
        androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("Excluir lista")
            .setMessage("Excluir \"$nome\" das listas salvas? $aviso")
            .setPositiveButton("Excluir") { _, _ ->
                Prefs.removeSavedServer(sv.type, sv.dns, sv.username, sv.m3uUrl)
                // The check runs again after removal using the same fields, so only the current
                // login is dropped.
                if (Prefs.isLogged && Prefs.dns == sv.dns && Prefs.username == sv.username && Prefs.m3uUrl == sv.m3uUrl) {
                    Prefs.logout(); toast(this, "Lista excluída. Você foi desconectado.")
                } else toast(this, "Lista excluída.")
                load()
            }
            .setNegativeButton("Cancelar", null).show()
    }

    /**
     * Used for both saved and reseller rows. Failure resets the login via Prefs.logout().
     */
    private fun connect(s: ServerEntry) {
        if (s.type == "xtream") {
            Prefs.loginType = "xtream"; Prefs.dns = s.dns; Prefs.username = s.username; Prefs.password = s.password
        } else { Prefs.loginType = "m3u"; Prefs.m3uUrl = s.m3uUrl }
        toast(this, "Conectando a ${s.name}…")
        Bg.run({ Session.start() }) { ok ->
            if (ok) { Prefs.saveCurrentServer(); goMain() }
            else { Prefs.logout(); toast(this, "Falha ao conectar em ${s.name}.") }
        }
    }

    /** Teste grátis REAL: pede (e memoriza) WhatsApp, chama a API, conecta. */
    private fun requestTrial() {
        // An empty saved client name is sent as "Cliente".
        val nome = Prefs.clientName.ifEmpty { "Cliente" }
        val nasc = Prefs.clientBirth
        var fone = Prefs.clientPhone
        // A stored phone of 10 or more characters skips the prompt. Typed input is reduced to
        // digits: "(11) 98765-4321" becomes "11987654321", which has 11 digits, so it is accepted
        // and saved for later trials.
        if (fone.length < 10) {
            val input = EditText(this).apply { hint = "WhatsApp (com DDD)"; inputType = InputType.TYPE_CLASS_PHONE }
            androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("Confirme seu WhatsApp").setView(input).setCancelable(false)
                .setPositiveButton("Gerar teste") { _, _ ->
                    fone = input.text.toString().trim().filter { it.isDigit() }
                    if (fone.length >= 10) { Prefs.clientPhone = fone; doTrial(nome, nasc, fone) }
                    else toast(this, "WhatsApp inválido")
                }
                .setNegativeButton("Cancelar", null).show()
        } else doTrial(nome, nasc, fone)
    }

    /**
     * Turns DD/MM/YYYY, after trimming, into YYYY-MM-DD. Any other shape returns an empty string
     * rather than failing.
     */
    private fun toIsoDate(br: String): String {
        val t = br.trim()
        val m = Regex("^(\\d{2})/(\\d{2})/(\\d{4})$").find(t) ?: return ""
        return "${m.groupValues[3]}-${m.groupValues[2]}-${m.groupValues[1]}"
    }

    /**
     * Api.requestTrial receives only the device ID and name. The phone and birth date are used
     * only for the Gestor registration.
     */
    private fun doTrial(nome: String, nascBr: String, fone: String) {
        toast(this, "Gerando teste…")
        Bg.run({ Api.requestTrial(Prefs.deviceId, nome) }) { data ->
            if (data == null) { showTrialError("Sem resposta do servidor.\n\nDetalhe tecnico:\n${Api.lastError}"); return@run }
            // A missing "ok" field counts as false, and the raw response is cut to 400 characters
            // for display.
            if (!data.optBoolean("ok")) {
                val msg = data.optString("message", "Teste indisponível.")
                showTrialError("$msg\n\n(resposta: ${data.toString().take(400)})"); return@run
            }
            val msg = data.optString("message", "Teste gerado!")
            toast(this, msg)
            val m3uUrl = data.optString("m3u_url", "")
            val dns = data.optString("dns", "")
            val user = data.optString("username", "")
            val pass = data.optString("password", "")
            // A non-empty m3u_url wins. Otherwise the trial is stored as xtream, with empty
            // strings for any missing field.
            if (m3uUrl.isNotEmpty()) { Prefs.loginType = "m3u"; Prefs.m3uUrl = m3uUrl }
            else { Prefs.loginType = "xtream"; Prefs.dns = dns; Prefs.username = user; Prefs.password = pass }

            // Cadastra o cliente no Gestor do revendedor, se houver código de revenda.
            if (Prefs.resellerCode.isNotBlank()) {
                // Session.start below is passed to Bg.run right after this call, not from inside
                // its callback, so this code does not fix which callback runs first.
                Bg.run({
                    Api.registerGestor(nome, toIsoDate(nascBr), fone, dns, user, pass, 3, Prefs.resellerCode)
                }) { r ->
                    Prefs.lastGestorResult = r
                    // Failure is detected by these substrings in the result text. Any other text
                    // is only stored in lastGestorResult.
                    if (r.contains("inválido") || r.contains("invalid") || r.contains("Token") || r.contains("Revenda") || r.contains("Erro")) {
                        showTrialError("Teste liberado, porém falha ao cadastrar no Gestor do revendedor.\n\nDetalhe:\n$r")
                    }
                }
            } else {
                // Without a reseller code, a note is stored in place of a Gestor result.
                Prefs.lastGestorResult = "(sem cadastro no GESTOR — cliente não informou código de revenda)"
            }

            // Unlike connect, this path does not call Prefs.logout when Session.start fails.
            Bg.run({ Session.start() }) { ok ->
                if (ok) { Prefs.saveCurrentServer(); goMain() }
                else showTrialError("Teste gerado, mas falhou ao conectar no servidor de TV.")
            }
        }
    }

    private fun showTrialError(msg: String) {
        androidx.appcompat.app.AlertDialog.Builder(this).setTitle("Teste automático").setMessage(msg).setPositiveButton("OK", null).show()
    }

    private fun goMain() {
        // Clearing the task leaves no way back to this screen from MainActivity, and finish() ends
        // this instance.
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    private class ServerAdapter(
        val items: List<ServerEntry>, val onClick: (ServerEntry) -> Unit,
        val onEdit: (ServerEntry) -> Unit, val onDelete: (ServerEntry) -> Unit
    ) : RecyclerView.Adapter<ServerAdapter.VH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_server, parent, false))
        override fun onBindViewHolder(holder: VH, position: Int) {
            val s = items[position]
            holder.name.text = s.name
            // A source other than "revenda" or "usado" gets no suffix.
            holder.src.text = (if (s.type == "xtream") "Usuário/Senha" else "Lista M3U") +
                (when (s.source) { "revenda" -> " • servidor"; "usado" -> " • já usado"; else -> "" })
            holder.body.setOnClickListener { onClick(s) }
            val used = s.source == "usado"
            // The buttons are hidden for non-saved rows, so a recycled holder's earlier listeners
            // cannot be triggered.
            holder.btnEdit.visibility = if (used) View.VISIBLE else View.GONE
            holder.btnDel.visibility = if (used) View.VISIBLE else View.GONE
            if (used) { holder.btnEdit.setOnClickListener { onEdit(s) }; holder.btnDel.setOnClickListener { onDelete(s) } }
        }
        override fun getItemCount() = items.size
        /**
         * Looks up the row views once per holder so that binding only sets text and listeners.
         */
        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val body: View = v.findViewById(R.id.rowBody)
            val name: TextView = v.findViewById(R.id.name)
            val src: TextView = v.findViewById(R.id.src)
            val btnEdit: TextView = v.findViewById(R.id.btnEdit)
            val btnDel: TextView = v.findViewById(R.id.btnDel)
        }
    }
}
