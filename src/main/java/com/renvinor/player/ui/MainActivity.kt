/*
 * Runs the home screen: it either hands off to the Uni home or builds horizontal poster rows for
 * the selected tab, a rotating hero banner, a search dialog, favourites, the expiry date and an
 * optional panel message. onCreate wires the buttons and bottom navigation, then starts the
 * ad/config fetch, the hero load and the first tab load. These all finish later through Bg.run
 * callbacks. rowsGen is the shared guard: each new tab load, favourites view or search bumps it,
 * and every row callback checks it so stale results never reach the current screen. adActive is
 * set when the panel sends an ad and keeps the hero showing that ad.
 */
package com.renvinor.player.ui

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renvinor.player.Prefs
import com.renvinor.player.R
import com.renvinor.player.data.Api
import com.renvinor.player.data.Category
import com.renvinor.player.data.MediaItem
import com.renvinor.player.data.Session
import com.renvinor.player.data.Tmdb
import com.renvinor.player.databinding.ActivityMainBinding
import com.renvinor.player.util.Bg
import com.renvinor.player.util.UpdateChecker
import com.renvinor.player.util.applyChosenTheme
import com.renvinor.player.util.enableFocusAnim
import com.renvinor.player.util.pulseButton
import com.renvinor.player.util.showUsageGuide
import com.renvinor.player.util.toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Tela inicial: hero rotativo, filas horizontais por categoria e busca.
 */
class MainActivity: AppCompatActivity() {
    /**
     * Assigned in onCreate only after the Uni redirect check, so everything that touches the views
     * runs after inflation.
     */
    private lateinit var b: ActivityMainBinding
    private lateinit var rowAdapter: RowAdapter
    /**
     * Tab key, one of "live", "movie" or "series". It is passed to every Session lookup and
     * re-checked by the recents refresh callback.
     */
    private var type = "live"
    // Raised by each tab load, favourites and search, so replies and retries of an older load are dropped.
    private var rowsGen = 0

    /**
     * Filled by loadFeatured with up to 12 movie and series items. The rotation runnable cycles
     * through it.
     */
    private val heroFeatured = ArrayList<MediaItem>()
    /**
     * heroIdx is the position of the last rotated item. currentHeroName lets a late TMDB reply
     * detect that the hero has already moved on.
     */
    private var heroIdx = 0; var currentHeroName = ""

    /**
     * Runs the header clock. Its pending ticks are dropped in onDestroy.
     */
    private val clockHandler = Handler(Looper.getMainLooper())

    override fun onCreate(s: Bundle?) {
        // Called before super.onCreate, so whatever it applies is in place before any layout is
        // inflated.
        applyChosenTheme(this)
        super.onCreate(s)
        // escolha do usuario: se escolheu Uni, abre a Uni (a menos que peca versao moderna)
        if (Prefs.theme == "uni" && !intent.getBooleanExtra("force_modern", false)) {
            // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the Uni home cannot
            // return here. finish plus return skips all setup below.
            startActivity(Intent(this, UniHomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)); finish(); return
        }
        b = ActivityMainBinding.inflate(layoutInflater); setContentView(b.root)
        enableFocusAnim(b.root)
        b.btnSearch.setOnClickListener { search() }
        b.btnSync.setOnClickListener { sincronizar() }
        // Contato com o revendedor (botao pulsante)
        b.btnContact.setOnClickListener { startActivity(Intent(this, ContactActivity::class.java)) }
        pulseButton(b.btnContact)
        // atalho pro futebol
        b.btnFut.setOnClickListener { startActivity(Intent(this, FutActivity::class.java)) }

        // Not a RecyclerView adapter: it appends inflated row views straight into the b.rows
        // LinearLayout.
        rowAdapter = RowAdapter(b.rows)

        // A null tint list leaves the navigation icons in their own colours instead of a tint.
        b.bottomNav.itemIconTintList = null
        b.bottomNav.setOnItemSelectedListener {
            when (it.itemId) {
                R.id.nav_live -> selectTab("live")
                R.id.nav_movies -> selectTab("movie")
                R.id.nav_series -> selectTab("series")
                R.id.nav_fav -> showFavorites()
                // Returning false keeps Settings from becoming the selected item, so the previous
                // tab stays highlighted.
                R.id.nav_settings -> { startActivity(Intent(this, SettingsActivity::class.java)); return@setOnItemSelectedListener false }
            }
            true
        }

        // loadAd and loadFeatured finish in either order. If config arrives after the hero items,
        // loadAd redraws heroFeatured[0] with TMDB data. If an ad is active, adActive stops both
        // forceHero and startHeroRotation.
        loadAd()
        loadFeatured()
        selectTab("live")
        showExpiry(); checkExpiryPopup(); startClock(); UpdateChecker.check(this, true); showAppMessage(); showUsageGuide(this)
    }

    /** Avisa a reta final da vigencia e encerra o acesso ao expirar. */
    private fun checkExpiryPopup() {
        // Expiry is in epoch seconds, compared against currentTimeMillis / 1000. Zero or a
        // negative value means no expiry is known, so nothing is shown.
        val exp = Prefs.expiry; if (exp <= 0L) return
        val left = exp - System.currentTimeMillis() / 1000
        if (left <= 0) { expireNow(); return }
        // Whole days, rounded down. Example: left = 100000 s gives days = 1 ("Falta 1 dia").
        val days = (left / 86400).toInt()
        // Branch order matters: the 30-minute check comes first. left = 1500 gives the trial
        // message, left = 5000 gives days 0 and "Vence hoje", and 4 or more days returns with no
        // dialog.
        val (title, body) = when {
            left <= 1800 -> "Seu teste está acabando!" to "Faltam menos de 30 minutos. Gostou? Garanta seu plano completo com seu revendedor! 🎬"
            days == 0 -> "Vence hoje!" to "Seu acesso vence hoje. Renove agora e não perca seus canais, filmes e séries! ⚡"
            days == 1 -> "Falta 1 dia!" to "Seu acesso vence amanhã. Renove com seu revendedor e continue curtindo sem parar! 🍿"
            days in 2..3 -> "Renovação chegando" to "Seu acesso vence em $days dias. Já garante a renovação com seu revendedor! 😉"
            else -> return
        }
        AlertDialog.Builder(this).setTitle(title).setMessage(body)
            .setPositiveButton("Ok, entendi", null).setCancelable(true).show()
    }

    /** Acesso expirou: encerra a sessão e volta pra seleção de servidor. */
    private fun expireNow() {
        // Both onResume and checkExpiryPopup can call this. The login check keeps a second call
        // from logging out or navigating again.
        if (!Prefs.isLogged) return  // ja desconectado
        Prefs.logout()
        toast(this, "Acesso expirado. Escolha um servidor ou renove com seu revendedor.")
        // Clears the task so Back cannot reach the home screen after logout.
        startActivity(Intent(this, ServerSelectActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)); finish()
    }

    override fun onResume() {
        super.onResume()
        // Catches an expiry that passes while the app sits in the background and is later resumed.
        if (Prefs.isLogged && Prefs.expiry > 0L && Prefs.expiry < System.currentTimeMillis() / 1000) expireNow()
    }

    /**
     * Drops pending hero and clock runnables so neither touches the views after destruction.
     */
    override fun onDestroy() { super.onDestroy(); heroHandler.removeCallbacksAndMessages(null); clockHandler.removeCallbacksAndMessages(null) }

    /** Relogio do header (atualiza a cada 30s). */
    private fun startClock() {
        val fmt = SimpleDateFormat("HH:mm", Locale("pt", "BR"))
        // Each tick writes the time and reposts itself 30000 ms later. The first tick runs at once
        // through post, and one formatter is reused by every tick.
        val tick = object : Runnable { override fun run() { b.tvClock.text = "🕐 " + fmt.format(Date()); clockHandler.postDelayed(this, 30000) } }
        clockHandler.post(tick)
    }

    override fun onBackPressed() {
        // Only the positive button runs the default back behaviour. Dismissing the dialog or
        // tapping Continuar leaves the screen open.
        AlertDialog.Builder(this).setTitle("Sair").setMessage("Deseja realmente sair do ODJ Player?")
            .setPositiveButton("Sair") { _, _ -> super.onBackPressed() }
            .setNegativeButton("Continuar", null).show()
    }

    // ---------------- Navegacao ----------------
    private fun selectTab(t: String): Boolean { type = t; loadRows(); return true }

    private fun showFavorites(): Boolean {
        // Bumping rowsGen invalidates any row load or search load still pending, so their replies
        // cannot fill the favourites screen.
        rowsGen++; rowAdapter.clear(); b.empty.visibility = View.GONE
        val favs = Prefs.favItems()
        if (favs.isEmpty()) { b.empty.text = "Nenhum favorito ainda.\nSegure um item e escolha Favoritar."; b.empty.visibility = View.VISIBLE; return true }
        // Favourites are grouped by type. Items of any other type are not shown, and an empty
        // group adds no row.
        val live = favs.filter { it.type == "live" }; val mov = favs.filter { it.type == "movie" }; val ser = favs.filter { it.type == "series" }
        if (live.isNotEmpty()) rowAdapter.addRow(Row("❤ Canais favoritos", live))
        if (mov.isNotEmpty()) rowAdapter.addRow(Row("❤ Filmes favoritos", mov))
        if (ser.isNotEmpty()) rowAdapter.addRow(Row("❤ Séries favoritas", ser))
        return true
    }

    // ---------------- Filas ----------------
    private fun loadRows(retry: Int = 0) {
        // clear removes every row, including the recents header, and the recents RecyclerView is
        // detached before a new one is built.
        rowAdapter.clear(); recentsRv?.adapter = null; recentsRv = null
        // Recents is added before the async rows, so it always sits at the top. Category rows are
        // appended after it as they arrive.
        loadRecents(type)
        b.loading.visibility = View.VISIBLE; b.empty.visibility = View.GONE
        // The tab is captured and the load numbered here; a tab switch, favourites or a search
        // starts a new number, so a late reply is dropped instead of filling that screen.
        val t = type; val g = ++rowsGen
        // busca as categorias em segundo plano; as filas aparecem conforme cada uma carrega
        Bg.run({
            // Categories with ids starting "__" are skipped, the same filter used by loadRecents
            // and loadFeatured. Names are sorted case-insensitively.
            Session.categories(t).filter { !it.id.startsWith("__") }.sortedBy { it.name.lowercase() }
        }) { cats ->
            if (rowsGen != g) return@run
            if (cats.isEmpty()) {
                // An empty reply is retried up to 3 times, 2500 ms apart (4 attempts in all). Each
                // retry first re-checks rowsGen, then reruns loadRows, which clears the rows,
                // rebuilds recents and takes a new number.
                if (retry < 3) { b.rows.postDelayed({ if (rowsGen == g) loadRows(retry + 1) }, 2500); return@run }
                b.loading.visibility = View.GONE
                b.empty.text = "Nada aqui. Puxe/atualize ou troque de servidor em Ajustes."
                b.empty.visibility = View.VISIBLE; return@run
            }
            // adulto (XXX) fica depois das demais; some se o controle parental estiver ligado
            val safe = cats.filter { !isAdultCat(it.name) }
            val adult = cats.filter { isAdultCat(it.name) }
            loadRowsProgressive(t, safe) { if (!Prefs.parentalEnabled) loadRowsProgressive(t, adult) {} }
        }
    }

    /** Carrega cada categoria em paralelo e adiciona a linha assim que chega. */
    fun loadRowsProgressive(t: String, cats: List<Category>, onAllDone: () -> Unit) {
        // An empty list calls onAllDone at once, so the adult chain still runs when there are no
        // safe categories.
        if (cats.isEmpty()) { onAllDone(); return }
        // The count only drops while the load is unchanged, so after a tab switch onAllDone never
        // fires and the adult rows are not appended to the wrong tab.
        var remaining = cats.size; val g = rowsGen
        for (c in cats) loadRow(t, c) { row ->
            if (rowsGen == g) {
                // The spinner is hidden on the first reply of the current load.
                b.loading.visibility = View.GONE; row?.let { rowAdapter.addRow(it) }
                remaining -= 1; if (remaining == 0) onAllDone()
            }
        }
    }

    private fun isAdultCat(name: String): Boolean {
        // Lowercased substring test. "Canais Adultos" matches through "adult" and "Filmes 18+"
        // through "18+".
        val n = name.lowercase()
        return "adult" in n || "+18" in n || "18+" in n || "xxx" in n || "erotic" in n
    }

    private fun loadRow(t: String, cat: Category, onLoaded: (Row?) -> Unit) {
        // ordem alfabetica (fica mais facil achar o nome de relance)
        Bg.run({
            // Sorting happens before take(30), so a row shows the first 30 names alphabetically,
            // not the first 30 served.
            Session.content(t, cat.id).sortedBy { it.name.lowercase() }.take(30)
        }) { items ->
            onLoaded(if (items.isNotEmpty()) Row(cat.name, items) else null)
        }
    }

    /**
     * Kept so loadRows can detach the previous recents adapter before clearing.
     */
    private var recentsRv: RecyclerView? = null

    private fun loadRecents(t: String) {
        // At most 15 saved recents for this tab. With none, no recents row is added at all.
        val recents = Prefs.recentItems(t).take(15); if (recents.isEmpty()) return
        // mostra na hora com o que foi salvo; o catalogo e consultado depois, em segundo plano
        val items = recents.map { MediaItem(it.id, it.name, "", it.url, it.categoryId, t) }.toMutableList()
        val head = LayoutInflater.from(b.rows.context).inflate(R.layout.item_mobile_row, b.rows, false)
        head.findViewById<TextView>(R.id.rowTitle).text = "🕐 Assistidos recentemente"
        val rv = head.findViewById<RecyclerView>(R.id.rowRv)
        rv.layoutManager = LinearLayoutManager(b.rows.context, LinearLayoutManager.HORIZONTAL, false)
        val ad = PosterAdapter(items) { openRecent(it) }; rv.adapter = ad; recentsRv = rv
        b.rows.addView(head)
        // atualiza os ITENS da coluna em segundo plano (logo/link novos) sem travar a tela inicial
        Bg.run({
            val live = HashMap<String, MediaItem>()
            // Fetches the content of every category in the tab and indexes it by id. A later
            // duplicate id overwrites an earlier one.
            for (c in Session.categories(t).filter { !it.id.startsWith("__") }) for (m in Session.content(t, c.id)) live[m.id] = m
            // A catalogue match replaces the saved entry but falls back to the saved URL if the
            // catalogue URL is empty. Items missing from the catalogue keep their saved form.
            recents.map { r -> live[r.id]?.let { it.copy(url = it.url.ifEmpty { r.url }) } ?: MediaItem(r.id, r.name, "", r.url, r.categoryId, t) }
        }) { fresh -> if (type == t) { items.clear(); items.addAll(fresh); ad.notifyDataSetChanged() } }
    }

    private fun openRecent(m: MediaItem) {
        // The parental PIN is asked for adult items. Every recent opens straight in the player,
        // whatever its type.
        if (m.adult && Prefs.parentalEnabled) { PinDialog.ask(this) { ok -> if (ok) PlayerActivity.play(this, m.id, m.name, m.url, m.type, m.categoryId) }; return }
        PlayerActivity.play(this, m.id, m.name, m.url, m.type, m.categoryId)
    }

    // ---------------- Abrir item ----------------
    fun onItemClick(item: MediaItem) {
        // With parental control on, an adult item opens only after PinDialog reports success.
        if (item.adult && Prefs.parentalEnabled) { PinDialog.ask(this) { ok -> if (ok) open(item) }; return }
        open(item)
    }
    private fun open(item: MediaItem) {
        // Series go to their detail screen. Every other type plays directly.
        if (item.type == "series") SeriesDetailActivity.open(this, item) else PlayerActivity.play(this, item.id, item.name, item.url, item.type, item.categoryId)
    }

    private fun loadFeatured() {
        Bg.run({
            val items = ArrayList<MediaItem>()
            for (t in listOf("movie", "series")) {
                // Takes the first visible category of movies and of series, up to 6 items each, so
                // the hero pool holds at most 12.
                val cat = Session.categories(t).firstOrNull { !it.id.startsWith("__") }
                if (cat != null) items.addAll(Session.content(t, cat.id).take(6))
            }
            // The shuffled copy becomes the result. An empty result leaves the hero untouched.
            // Otherwise the list is replaced, item 0 is shown and rotation starts.
            items.shuffled()
        }) { result ->
            if (result.isNotEmpty()) { heroFeatured.clear(); heroFeatured.addAll(result); forceHero(heroFeatured[0]); startHeroRotation() }
        }
    }

    /**
     * Set to true only in loadAd and never cleared in this class. Once set, forceHero and
     * startHeroRotation return early.
     */
    private var adActive = false
    private val heroHandler = Handler(Looper.getMainLooper())
    /**
     * Non-null while a rotation loop is scheduled. The guard keeps a second loadFeatured (after
     * sync) from starting another loop.
     */
    private var heroRotate: Runnable? = null

    private fun startHeroRotation() {
        if (adActive || heroFeatured.isEmpty() || heroRotate != null) return
        val r = object : Runnable {
            override fun run() {
                // The modulo keeps the index valid even if the list was refilled shorter. Example:
                // size 12, index 11 gives 0.
                if (heroFeatured.isNotEmpty()) { heroIdx = (heroIdx + 1) % heroFeatured.size; forceHero(heroFeatured[heroIdx]) }
                heroHandler.postDelayed(this, 6000)
            }
        }
        // The first switch comes 6000 ms after start, since item 0 is already shown.
        heroRotate = r; heroHandler.postDelayed(r, 6000)
    }

    private fun forceHero(item: MediaItem) {
        // While an ad is active, the rotation runnable keeps firing but changes nothing.
        if (adActive) return
        currentHeroName = item.name
        b.heroTitle.text = item.name
        val tipoPt = if (item.type == "series") "Série" else "Filme"
        b.heroSub.text = "$tipoPt  •  Toque para assistir"
        // The panel logo is shown first. A TMDB backdrop replaces it if one arrives.
        if (item.logo.isNotEmpty()) Glide.with(this).load(item.logo).into(b.heroImg)
        val key = Prefs.tmdbKey
        // Runs only once a TMDB key is stored, which comes from the config fetch. The reply is
        // applied only if this item is still the hero and no ad has appeared.
        if (key.isNotEmpty()) Bg.run({ Tmdb.fetch(item.name, item.type == "series", key) }) { info ->
            if (info != null && item.name == currentHeroName && !adActive) {
                if (info.backdrop.isNotEmpty()) Glide.with(this).load(info.backdrop).into(b.heroImg)
                val nota = if (info.rating.isNotEmpty()) "  ⭐ ${info.rating}" else ""
                val ano = if (info.year.isNotEmpty()) "  •  ${info.year}" else ""
                b.heroSub.text = tipoPt + nota + ano
            }
        }
        // Rebound on every hero change, so a tap opens the item currently shown.
        b.heroBox.setOnClickListener { open(item) }
    }

    /** Aplica a cor de fundo escolhida no painel. */
    private fun applyPanelColors(color: String) {
        try {
            // parseColor throws on an unrecognised string. The catch leaves the background
            // unchanged.
            val c = Color.parseColor(color)
            b.root.setBackgroundColor(c)
        } catch (_: Exception) {}
    }

    private fun loadAd() {
        Bg.run({ Api.fetchConfig() }) { cfg ->
            if (cfg != null) {
                // The key is stored before the forceHero call below, so that call can fetch TMDB
                // data.
                Prefs.tmdbKey = cfg.tmdbKey
                applyPanelColors(cfg.bgColor)
                if (cfg.logoUrl.isNotEmpty()) Glide.with(this).load(cfg.logoUrl).into(b.appLogo)
                // sem anuncio: redesenha o filme em destaque (com os dados do TMDB)
                if (!cfg.adActive && heroFeatured.isNotEmpty() && Prefs.tmdbKey.isNotEmpty()) forceHero(heroFeatured[0])
                // The ad empties the hero texts and loads the ad image into the hero image. Only a
                // non-empty adLink replaces the hero's tap action.
                if (cfg.adActive && cfg.adUrl.isNotEmpty()) {
                    adActive = true
                    b.heroTitle.text = ""
                    b.heroSub.text = ""
                    if (cfg.adLink.isNotEmpty()) b.heroBox.setOnClickListener {
                        // Failures such as no app handling the link are swallowed silently.
                        try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(cfg.adLink))) } catch (_: Exception) {}
                    }
                    if (cfg.adUrl.isNotEmpty()) { Glide.with(this).load(cfg.adUrl).into(b.heroImg) }
                }
            }
        }
    }

    /** Atualiza listas e conteúdo buscando tudo do servidor do painel (força refresh). */
    private fun sincronizar() {
        b.btnSync.animate().rotationBy(360f).setDuration(600).start()
        // Disabled until the callback runs, so overlapping syncs cannot start.
        b.btnSync.isEnabled = false
        toast(this, "Sincronizando...")
        Bg.run({
            // Cache cleared, session restarted, then config fetched. Only a null config is
            // reported as failure, and then nothing is reloaded.
            Session.clearCache()
            Session.ensureStarted()
            Api.fetchConfig()
        }) { cfg ->
            b.btnSync.isEnabled = true
            if (cfg == null) { toast(this, "Falha ao sincronizar"); return@run }
            Prefs.tmdbKey = cfg.tmdbKey
            applyPanelColors(cfg.bgColor)   // atualiza as cores
            // Reloads the current tab and the hero pool. The existing rotation loop keeps running
            // over the refilled list.
            loadRows()
            loadFeatured()
            toast(this, "Sincronizado com sucesso")
        }
    }

    // ---------------- Busca (com sugestoes ao digitar) ----------------
    private var searchCache: List<MediaItem>? = null
    private var searchType: String = ""
    /**
     * Debounces typing. Its pending filter is cancelled on every keystroke.
     */
    private val searchHandler = Handler(Looper.getMainLooper())

    private fun search() {
        val et = EditText(this).apply { inputType = InputType.TYPE_CLASS_TEXT; hint = "Digite para buscar…" }
        // Taking a new number drops pending tab rows. Results stay on screen after the dialog
        // closes until a tab or favourites is chosen.
        val g = ++rowsGen; rowAdapter.clear(); b.empty.visibility = View.GONE
        // carrega todo o catalogo DESTA aba (canais/filmes/series) uma vez (em segundo plano) pra buscar dentro dele
        if (searchCache == null || searchType != type) {
            // Loads the catalogue only when there is none or the tab changed. A query typed
            // meanwhile is applied on arrival if rowsGen still equals g.
            b.loading.visibility = View.VISIBLE
            // A query typed while the catalogue loads is applied once it arrives, unless the user
            // has left the search for a tab or favourites.
            Bg.run({ Session.allOf(type) }) { all -> b.loading.visibility = View.GONE; searchCache = all; searchType = type; if (rowsGen == g && et.length() > 0) applyFilter(et.text.toString().trim()) }
        }
        val dlg = AlertDialog.Builder(this).setTitle("Buscar").setView(et)
            .setNegativeButton("Fechar", null).create()
        dlg.show()
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                searchHandler.removeCallbacksAndMessages(null)
                // Filters 250 ms after the last change. Typing "abc" quickly filters only once,
                // for "abc".
                searchHandler.postDelayed({ applyFilter(s?.toString()?.trim() ?: "") }, 250)
            }
            override fun beforeTextChanged(s: CharSequence?, a: Int, c: Int, d: Int) {}
            override fun onTextChanged(s: CharSequence?, a: Int, c: Int, d: Int) {}
        })
    }

    private fun applyFilter(q: String) {
        rowAdapter.clear(); b.empty.visibility = View.GONE
        // Queries under 2 characters leave the results empty. A missing cache means the load is
        // still pending, and its callback applies the query.
        if (q.length < 2) return
        val all = searchCache ?: return
        val ql = q.lowercase()
        // Case-insensitive substring match, keeping the first 150 matches in catalogue order.
        val items = all.filter { ql in it.name.lowercase() }.take(150)
        if (items.isEmpty()) { b.empty.text = "Nada encontrado."; b.empty.visibility = View.VISIBLE; return }
        rowAdapter.addRow(Row("Resultados: $q", items))
    }

    /** Mostra a validade do plano e atualiza se a vigencia foi alterada no painel. */
    private fun showExpiry() {
        val cached = Prefs.expiry
        // The saved date shows at once. The callback re-reads Prefs.expiry after
        // Session.ensureStarted and redraws if it is positive.
        if (cached > 0) renderExpiry(cached)
        Bg.run({ Session.ensureStarted(); Prefs.expiry }) { exp -> if (exp > 0) renderExpiry(exp) }
    }

    private fun renderExpiry(exp: Long) {
        // Expiry is in epoch seconds, so it is multiplied by 1000 for Date.
        val txt = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR")).format(Date(exp * 1000))
        b.tvExpiry.text = "Vence: $txt"
    }

    private fun showAppMessage() {
        Bg.run({ Api.fetchMessage() }) { m ->
            if (m == null || !m.optBoolean("active")) return@run
            val mid = m.optString("id", "")
            // freq "once" skips a message whose id matches the last shown one. The default
            // "always" shows it on every launch, and every shown id is recorded.
            if (m.optString("freq", "always") == "once" && mid == Prefs.lastMsgId) return@run
            Prefs.lastMsgId = mid
            val v = LayoutInflater.from(this).inflate(R.layout.dialog_message, null)
            val img = v.findViewById<ImageView>(R.id.msgImage)
            v.findViewById<TextView>(R.id.msgTitle).text = m.optString("title", "Aviso")
            v.findViewById<TextView>(R.id.msgBody).text = m.optString("body", "")
            val iu = m.optString("image_url", "")
            // The image view is made visible only when an image URL is present.
            if (iu.isNotEmpty()) { img.visibility = View.VISIBLE; Glide.with(this).load(iu).into(img) }
            AlertDialog.Builder(this).setView(v).setPositiveButton("OK", null).show()
        }
    }

    private fun openSpeedTest() {
        val pkgs = listOf("com.netflix.NGP.FAST", "org.zwanoo.android.speedtest")
        for (p in pkgs) {
            val intent = packageManager.getLaunchIntentForPackage(p)
            if (intent != null) { startActivity(intent); return }
        }
        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://fast.com"))) }
            .onFailure { toast(this, "Nao foi possivel abrir o teste de velocidade") }
    }

    /** Troca entre o layout moderno (esta tela) e o Uni e reinicia no escolhido. */
    private fun chooseLayout() {
        val names = arrayOf("Moderno (atual)", "Uni (streaming)")
        AlertDialog.Builder(this).setTitle("Escolha o layout").setItems(names) { _, w ->
            Prefs.theme = if (w == 1) "uni" else "modern"
            val cls = if (w == 1) UniHomeActivity::class.java else MainActivity::class.java
            startActivity(Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)); finish()
        }.show()
    }

    // ---------------- Modelos + adapters ----------------
    data class Row(val name: String, val items: List<MediaItem>)

    /** Fila: um TextView + um RecyclerView horizontal por categoria. */
    inner class RowAdapter(private val container: LinearLayout) {
        /**
         * Counts child views, so the recents header counts as a row.
         */
        fun getItemCount(): Int = container.childCount

        fun clear() = container.removeAllViews()

        fun addRow(r: Row) {
            val v = LayoutInflater.from(container.context).inflate(R.layout.item_mobile_row, container, false)
            v.findViewById<TextView>(R.id.rowTitle).text = r.name
            val rv = v.findViewById<RecyclerView>(R.id.rowRv)
            rv.layoutManager = LinearLayoutManager(container.context, LinearLayoutManager.HORIZONTAL, false)
            // toque padrao: onItemClick (respeita o controle parental)
            rv.adapter = PosterAdapter(r.items)
            container.addView(v)
        }
    }

    /**
     * Rows use the default tap, onItemClick. The recents row passes openRecent instead.
     */
    inner class PosterAdapter(
        val items: List<MediaItem>,
        val onTap: (MediaItem) -> Unit = { onItemClick(it) },
    ): RecyclerView.Adapter<PosterAdapter.VH>() {
        inner class VH(v: View): RecyclerView.ViewHolder(v) {
            val img: ImageView = v.findViewById(R.id.poster)
            val title: TextView = v.findViewById(R.id.ptitle)
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_mobile_poster, parent, false))

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            holder.title.text = item.name
            val dm = holder.img.resources.displayMetrics
            val lp = holder.img.layoutParams
            // canal = logo inteira em quadrado; filme/serie = cartaz
            if (item.type == "live") {
                val sz = (56 * dm.density).toInt()
                lp.width = sz; lp.height = sz
                holder.img.scaleType = ImageView.ScaleType.FIT_CENTER
                val pad = (6 * dm.density).toInt()
                holder.img.setPadding(pad, pad, pad, pad)
                holder.img.setBackgroundResource(R.drawable.bg_channel)
            } else {
                lp.width = (88 * dm.density).toInt()
                lp.height = (128 * dm.density).toInt()
                holder.img.scaleType = ImageView.ScaleType.FIT_CENTER
                holder.img.setPadding(0, 0, 0, 0)
                holder.img.setBackgroundResource(R.drawable.bg_poster)
            }
            // Both branches set size, scale, padding and background, so a recycled holder never
            // keeps the other style.
            holder.img.layoutParams = lp
            holder.img.clipToOutline = true
            // Decoded at 260 x 380 px. Without a logo, clear cancels any pending load so a
            // recycled view cannot receive an old image.
            if (item.logo.isNotEmpty()) Glide.with(holder.img)
                .load(item.logo)
                .override(260, 380)          // preview leve em resolucao (mais rapido e menos memoria)
                .dontAnimate()               // sem fade-in: frames nao pisciam ao deslizar
                .placeholder(R.drawable.bg_poster)
                .error(R.drawable.ic_logo)
                .into(holder.img)
            else { Glide.with(holder.img).clear(holder.img); holder.img.setImageResource(R.drawable.ic_logo) }
            holder.itemView.setOnClickListener { onTap(item) }
            holder.itemView.setOnLongClickListener {
                // A long press toggles the favourite. An open favourites screen is not rebuilt
                // until it is opened again.
                val fav = Prefs.toggleFav(item)
                toast(this@MainActivity, if (fav) "Adicionado aos favoritos ❤" else "Removido dos favoritos")
                true
            }
        }
        override fun getItemCount(): Int = items.size
    }
}
