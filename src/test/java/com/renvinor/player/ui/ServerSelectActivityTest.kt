/*
 * Exercises the server choice screen. The screen merges servers saved in Prefs with lists the
 * panel stub returns for this device. From it the user connects, edits, deletes, reopens the last
 * server or asks for a free trial. Each test seeds Prefs and the stub device's lists, opens the
 * screen, waits for rows, and acts on a row, card or dialog. It then checks the home intent and
 * what Prefs holds. setUp empties the device's lists, so a test that seeds none sees only saved
 * servers.
 */
package com.renvinor.player.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvinor.player.Prefs
import com.renvinor.player.R
import com.renvinor.player.TestSupport
import com.renvinor.player.latestDialog
import com.renvinor.player.message
import com.renvinor.player.press
import com.renvinor.player.type
import com.renvinor.stubs.StubServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ServerSelectActivityTest {
    /**
     * Both URLs are lazy so the stub is first asked inside a test, after setUp.
     */
    private val dns by lazy { StubServer.providerUrl() }
    private val m3u by lazy { StubServer.m3uUrl("joao", "senha123") }

    @Before fun setUp() {
        TestSupport.useStubs()
        // Every test starts with no panel lists for this device unless it puts some.
        StubServer.device(Prefs.deviceId).put("lists", JSONArray())
    }

    private fun open() = Robolectric.buildActivity(ServerSelectActivity::class.java).setup().get()

    /** The list's rows once the panel's lists arrived. */
    private fun rows(a: Activity): List<View> {
        val rv = a.findViewById<RecyclerView>(R.id.list)
        // The adapter can still be null before the panel's answer arrives, so it is checked first.
        // Matching the child count then waits until every row is bound.
        TestSupport.settle { rv.adapter != null && rv.childCount == rv.adapter!!.itemCount }
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Waits for the screen to open the home; returns that intent. */
    private fun home(a: Activity): Intent {
        // Connecting goes through the stub in the background, so this waits with an explicit limit
        // of 10000. It fails the test if no activity was started.
        assertTrue(TestSupport.settle(10000) { shadowOf(a).peekNextStartedActivity() != null })
        // Consumes the started intent, so a later call sees only newer starts, and checks that it
        // targets MainActivity.
        return shadowOf(a).nextStartedActivity.also { assertEquals(MainActivity::class.java.name, it.component?.className) }
    }

    @Test fun listsSavedAndResellerServersAndConnectsOne() {
        // Saves the same xtream login that the panel's first list carries, so the two should merge
        // into one row.
        Prefs.saveServer("joao @ $dns", "xtream", dns, "joao", "senha123", "")
        StubServer.device(Prefs.deviceId).put("lists", JSONArray()
            .put(JSONObject().put("name", "Plano João").put("type", "xtream").put("dns", dns).put("username", "joao").put("password", "senha123"))
            .put(JSONObject().put("name", "Lista M3U João").put("type", "m3u").put("m3u_url", m3u)))
        val a = open()
        val rows = rows(a)
        // The reseller's xtream entry is the saved one: shown once, as saved.
        assertEquals(listOf("joao @ $dns", "Lista M3U João"), rows.map { it.text(R.id.name) })
        // The src line tells a saved server from a panel one. The panel-only M3U row hides its
        // edit button.
        assertEquals(listOf("Usuário/Senha • já usado", "Lista M3U • servidor"), rows.map { it.text(R.id.src) })
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.btnEdit).visibility)

        rows[1].findViewById<View>(R.id.rowBody).performClick()
        // Connecting clears the task, so back does not return to server choice.
        assertTrue(home(a).flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals(m3u, Prefs.m3uUrl)
        // Connecting to a panel list also saves it, first in the saved list.
        assertEquals(m3u, Prefs.savedServers().first().m3uUrl)
    }

    @Config(qualifiers = "h1000dp") // three rows on screen
    @Test fun m3uListsAreToldApartByTheirUrl() {
        // The saved list differs from the panel lists only in its query suffix. All three must
        // stay separate rows, told apart by their full URL.
        Prefs.saveServer("Salva", "m3u", "", "", "", "$m3u&output=ts")
        StubServer.device(Prefs.deviceId).put("lists", JSONArray()
            .put(JSONObject().put("name", "Lista A").put("type", "m3u").put("m3u_url", m3u))
            .put(JSONObject().put("name", "Lista B").put("type", "m3u").put("m3u_url", "$m3u&output=m3u8")))
        val a = open()
        val rows = rows(a)
        assertEquals(listOf("Salva", "Lista A", "Lista B"), rows.map { it.text(R.id.name) })
        rows[2].findViewById<View>(R.id.rowBody).performClick()
        home(a)
        // Clicking the third row connects with that row's exact URL, suffix included.
        assertEquals("$m3u&output=m3u8", Prefs.m3uUrl)
    }

    @Test fun theListAndTheLastServerCardFollowEditsAndDeletes() {
        Prefs.saveServer("Sala", "xtream", dns, "joao", "senha123", "")
        var a = open()
        // Deleting the only saved server asks for confirmation first. After confirming, the list
        // is empty and the last-server card is hidden.
        rows(a)[0].findViewById<View>(R.id.btnDel).performClick()
        latestDialog().press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(TestSupport.settle { a.findViewById<TextView>(R.id.empty).text.startsWith("Nenhum servidor ainda.") })
        assertEquals(0, a.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount)
        assertEquals(View.GONE, a.findViewById<View>(R.id.cardLast).visibility)

        // Saved with a wrong password, so connecting only works after the edit below.
        Prefs.saveServer("Sala", "xtream", dns, "joao", "errada", "")
        a = open()
        rows(a)[0].findViewById<View>(R.id.btnEdit).performClick()
        val edit = latestDialog()
        edit.findViewById<EditText>(R.id.inEditPass).setText("senha123")
        edit.press(DialogInterface.BUTTON_POSITIVE)
        // The last-server card reopens the edited entry, so the corrected password reaches Prefs.
        a.findViewById<View>(R.id.cardLast).performClick()
        home(a)
        assertEquals("senha123", Prefs.password)
    }

    @Test fun reopensTheLastServerAndLogsOutWhenItFails() {
        // A saved entry with a wrong password: reopening it fails with a toast and logs out.
        Prefs.saveServer("Antigo", "xtream", dns, "joao", "errada", "")
        var a = open()
        a.findViewById<View>(R.id.cardLast).performClick()
        assertTrue(TestSupport.settle { ShadowToast.getTextOfLatestToast() == "Não foi possível reabrir. Escolha outro servidor." })
        assertFalse(Prefs.isLogged)

        Prefs.saveServer("Plano João", "xtream", dns, "joao", "senha123", "")
        a = open()
        val card = a.findViewById<TextView>(R.id.cardLast)
        // With a working entry saved, the card names it under a fixed heading.
        assertEquals("▶ Abrir no último servidor em uso:\nPlano João", card.text.toString())
        card.performClick()
        home(a)
        assertEquals("joao", Prefs.username)
        // saveServer is given no expiry, so this value comes from the successful reopen through
        // the stub.
        assertEquals(4102444800L, Prefs.expiry)
    }

    @Test fun editsASavedServerInPlaceAndDeletingTheOneInUseLogsOut() {
        Prefs.saveServer("Lista", "m3u", "", "", "", m3u)
        Prefs.saveServer("joao @ $dns", "xtream", dns, "joao", "senha123", "")
        val a = open()
        // rows[0] is the xtream entry, saved after the M3U one.
        rows(a)[0].findViewById<View>(R.id.btnEdit).performClick()
        val edit = latestDialog()
        edit.findViewById<EditText>(R.id.inEditName).setText("Sala")
        edit.findViewById<EditText>(R.id.inEditPass).setText("nova123")
        edit.press(DialogInterface.BUTTON_POSITIVE)
        // The edit replaces the entry in place, with the new name and password and its other
        // fields unchanged, and it keeps its first place.
        assertEquals(listOf(Prefs.SavedServer("Sala", "xtream", dns, "joao", "nova123", ""), Prefs.SavedServer("Lista", "m3u", "", "", "", m3u)),
            Prefs.savedServers())

        // Connected to the M3U list meanwhile; deleting it warns and logs out.
        Prefs.loginType = "m3u"; Prefs.m3uUrl = m3u
        rows(a)[1].findViewById<View>(R.id.btnDel).performClick()
        val del = latestDialog()
        // Because that list is the current login, the confirmation text warns that it is in use.
        assertTrue(del.message().contains("em uso agora"))
        del.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Lista excluída. Você foi desconectado.", ShadowToast.getTextOfLatestToast())
        assertFalse(Prefs.isLogged)
        // Only the deleted entry is gone. The edited xtream entry stays saved.
        assertEquals(listOf("Sala"), Prefs.savedServers().map { it.name })
    }

    @Test fun freeTrialAsksForWhatsAppAndConnects() {
        Prefs.clientName = "Caio Teste"
        val a = open()
        // Waits for the empty-list message, so the screen has finished loading before the trial
        // button is used.
        assertTrue(TestSupport.settle { a.findViewById<TextView>(R.id.empty).text.startsWith("Nenhum servidor ainda.") })
        a.findViewById<View>(R.id.btnTrial).performClick()
        val ask = latestDialog()
        // The phone is typed with punctuation. It is stored as digits only.
        ask.type("(21) 99876-5432")
        ask.press(DialogInterface.BUTTON_POSITIVE)
        home(a)
        assertEquals("21998765432", Prefs.clientPhone)
        assertTrue(Prefs.username.startsWith("teste"))
        // The trial account's user name is recorded on the device's entry in the panel stub.
        assertEquals(Prefs.username, StubServer.device(Prefs.deviceId).optString("trial_user"))
        assertTrue(Prefs.expiry > System.currentTimeMillis() / 1000)
        // With no reseller code, no GESTOR signup is attempted, and the result says so.
        assertTrue(Prefs.lastGestorResult.startsWith("(sem cadastro no GESTOR"))
    }

    @Test fun freeTrialWithAResellerCodeSignsUpInTheGestor() {
        Prefs.clientName = "Caio Teste"; Prefs.clientPhone = "21998765432"; Prefs.clientBirth = "05/03/1990"
        Prefs.resellerCode = "REV100"
        val a = open()
        // Name, phone and birth date are already known, so no prompt appears and the click goes
        // straight to home.
        a.findViewById<View>(R.id.btnTrial).performClick()
        home(a)
        // The GESTOR signup result arrives after home has opened, so it is awaited separately.
        assertTrue(TestSupport.settle { Prefs.lastGestorResult.isNotEmpty() })
        assertTrue(Prefs.lastGestorResult, Prefs.lastGestorResult.startsWith("OK: cliente Caio Teste cadastrado"))
        // The trial login is saved as a server named after its user and DNS.
        assertEquals(Prefs.username + " @ " + Prefs.dns, Prefs.savedServers().first().name)
    }
}
