/*
 * TV home screen. The top tabs choose live, movie or series content, which is shown as horizontal
 * rows of posters, one per category, plus favourites, search and a sync action. A hero area
 * rotates through featured titles, with TMDb details when a key is configured, unless the panel
 * config turns on an ad, which then takes over the hero. rowsGen is the shared generation counter:
 * tab loads, favourites and search increase it, and background replies compare against the value
 * they captured, so results from a replaced view are dropped. Expiry is checked at creation and on
 * each resume, and once Prefs.expiry has passed the user is logged out and sent to server
 * selection.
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
import com.renvinor.player.databinding.ActivityUniHomeBinding
import com.renvinor.player.databinding.ItemUniPosterBinding
import com.renvinor.player.databinding.ItemUniPosterChannelBinding
import com.renvinor.player.databinding.ItemUniPosterMovieBinding
import com.renvinor.player.databinding.ItemUniRowBinding
import com.renvinor.player.util.Bg
import com.renvinor.player.util.UpdateChecker
import com.renvinor.player.util.applyChosenTheme
import com.renvinor.player.util.enableFocusAnim
import com.renvinor.player.util.showUsageGuide
import com.renvinor.player.util.toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Tela inicial do layout Uni (TV): abas no topo, hero rotativo e filas por categoria.
 */
class UniHomeActivity : AppCompatActivity() {
    lateinit var b: ActivityUniHomeBinding
    private lateinit var rowAdapter: RowAdapter
    /**
     * The current tab's content type. loadRows, recents, search and the recents refresh all read
     * it.
     */
    private var type = "live"
    // Raised by each tab load, favourites and search, so replies and retries of an older load are dropped.
    private var rowsGen = 0

    /**
     * Filled by loadFeatured. The rotation cycles through it with heroIdx.
     */
    val heroFeatured = ArrayList<MediaItem>()
    private var heroIdx = 0; var currentHeroName = ""

    /**
     * Runs only the clock tick. onDestroy clears it.
     */
    private val clockHandler = Handler(Looper.getMainLooper())

    override fun onCreate(s: Bundle?) {
        applyChosenTheme(this)
        super.onCreate(s)
        b = ActivityUniHomeBinding.inflate(layoutInflater); setContentView(b.root)
        enableFocusAnim(b.root)
        rowAdapter = RowAdapter()
        b.rows.layoutManager = LinearLayoutManager(this)
        b.rows.adapter = rowAdapter

        b.tabLive.setOnClickListener { selectTab("live", it) }
        b.tabMovies.setOnClickListener { selectTab("movie", it) }
        b.tabSeries.setOnClickListener { selectTab("series", it) }
        // Favourites and the tabs above are highlighted by mark. Search, settings, sync and
        // FutActivity leave the highlight unchanged.
        b.tabFav.setOnClickListener { mark(it); showFavorites() }
        b.tabSearch.setOnClickListener { search() }
        b.tabSettings.setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
        b.tabSync.setOnClickListener { sincronizar() }
        b.tabFut.setOnClickListener { startActivity(Intent(this, FutActivity::class.java)) }

        // The ad config and featured titles load in parallel. Either may return first, which is
        // why forceHero and the rotation check adActive.
        loadAd()
        loadFeatured()
        selectTab("live", b.tabLive)
        showExpiry(); checkExpiryPopup(); startClock(); UpdateChecker.check(this, true); showAppMessage(); showUsageGuide(this)
    }

    /** Avisa a reta final da vigencia e encerra o acesso ao expirar. */
    private fun checkExpiryPopup() {
        // An expiry of 0 or less means unknown, which is what Session stores for M3U logins, so no
        // warning is shown.
        val exp = Prefs.expiry; if (exp <= 0L) return
        val left = exp - System.currentTimeMillis() / 1000
        if (left <= 0) { expireNow(); return }
        // Whole days, rounded down: for example, 100000 s left gives 1 day.
        val days = (left / 86400).toInt()
        // Order matters. 1200 s left matches the first case even though days is 0, 5000 s gives
        // "vence hoje", and 4 or more days shows no dialog.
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
        if (!Prefs.isLogged) return  // ja desconectado
        Prefs.logout()
        toast(this, "Acesso expirado. Escolha um servidor ou renove com seu revendedor.")
        // Clearing the task means Back cannot return to this screen after logout.
        startActivity(Intent(this, ServerSelectActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)); finish()
    }

    override fun onResume() {
        super.onResume()
        // Catches an expiry that happened while the app was in the background. expireNow's
        // isLogged check keeps a second call from logging out again.
        if (Prefs.isLogged && Prefs.expiry > 0L && Prefs.expiry < System.currentTimeMillis() / 1000) expireNow()
    }

    override fun onDestroy() { super.onDestroy(); heroHandler.removeCallbacksAndMessages(null); clockHandler.removeCallbacksAndMessages(null) }

    /** Relogio do header (atualiza a cada 30s). */
    private fun startClock() {
        val fmt = SimpleDateFormat("HH:mm", Locale("pt", "BR"))
        // Reschedules itself every 30 s, so the HH:mm display is at most about 30 s behind.
        val tick = object : Runnable { override fun run() { b.tvClock.text = "🕐 " + fmt.format(Date()); clockHandler.postDelayed(this, 30000) } }
        clockHandler.post(tick)
    }

    override fun onBackPressed() {
        // Back only leaves after confirmation. "Continuar" closes the dialog and stays on this
        // screen.
        AlertDialog.Builder(this).setTitle("Sair").setMessage("Deseja realmente sair do ODJ Player?")
            .setPositiveButton("Sair") { _, _ -> super.onBackPressed() }
            .setNegativeButton("Continuar", null).show()
    }

    // ---------------- Navegacao ----------------
    /** Marks the chosen tab, as the bottom bar does on the modern home. */
    private fun mark(tab: View) { for (t in listOf(b.tabLive, b.tabMovies, b.tabSeries, b.tabFav)) t.isSelected = t === tab }

    private fun selectTab(t: String, tab: View) { mark(tab); type = t; loadRows() }

    private fun showFavorites() {
        // Raising rowsGen makes category rows still loading for the previous tab drop their
        // replies.
        rowsGen++; rowAdapter.clear(); b.empty.visibility = View.GONE
        val favs = Prefs.favItems()
        if (favs.isEmpty()) { b.empty.text = "Nenhum favorito ainda.\nSegure um item e escolha Favoritar."; b.empty.visibility = View.VISIBLE; return }
        // Items of any other type are not shown. A row appears only when its group has items.
        val live = favs.filter { it.type == "live" }; val mov = favs.filter { it.type == "movie" }; val ser = favs.filter { it.type == "series" }
        val tap = PosterItemClick(this)
        if (live.isNotEmpty()) rowAdapter.addRow(Row("❤ Canais favoritos", live), tap)
        if (mov.isNotEmpty()) rowAdapter.addRow(Row("❤ Filmes favoritos", mov), tap)
        if (ser.isNotEmpty()) rowAdapter.addRow(Row("❤ Séries favoritas", ser), tap)
    }

    // ---------------- Filas ----------------
    private fun loadRows(retry: Int = 0) {
        // The old rows are cleared before recents are added, so the recents row is always first.
        rowAdapter.clear()
        loadRecents(type)
        b.loading.visibility = View.VISIBLE; b.empty.visibility = View.GONE
        // A reply that lands after a tab switch, favourites or a search is dropped.
        val t = type; val g = ++rowsGen
        Bg.run(CategoryListLoader(t)) { cats ->
            if (rowsGen != g) return@run
            if (cats.isEmpty()) {
                // Up to 3 retries, 2.5 s apart, so four attempts over about 7.5 s before the empty
                // message. A retry runs only if no other load has started meanwhile.
                if (retry < 3) { b.rows.postDelayed({ if (rowsGen == g) loadRows(retry + 1) }, 2500); return@run }
                b.loading.visibility = View.GONE
                b.empty.text = "Nada aqui. Puxe/atualize ou troque de servidor em Ajustes."
                b.empty.visibility = View.VISIBLE; return@run
            }
            // adulto (XXX) fica depois das demais; some se o controle parental estiver ligado
            val safe = cats.filter { !isAdultCat(it.name) }
            val adult = cats.filter { isAdultCat(it.name) }
            // Non-adult rows load first. The adult categories are passed to the action, which runs
            // once all of them have replied.
            loadRowsProgressive(t, safe, LoadRowsProgressiveAction(this, t, adult))
        }
    }

    /** Carrega cada categoria em paralelo e adiciona a linha assim que chega. */
    fun loadRowsProgressive(t: String, cats: List<Category>, onAllDone: () -> Unit) {
        // With no categories, the follow-up action runs straight away.
        if (cats.isEmpty()) { onAllDone(); return }
        // Counts replies from this generation only. A stale reply doesn't count down, so onAllDone
        // never runs for a load that was replaced.
        var remaining = cats.size; val g = rowsGen
        for (c in cats) loadRow(t, c) { row ->
            if (rowsGen == g) {
                // The spinner hides on the first reply. A null row adds nothing but still counts
                // as done.
                b.loading.visibility = View.GONE; row?.let { rowAdapter.addRow(it) }
                remaining -= 1; if (remaining == 0) onAllDone()
            }
        }
    }

    private fun isAdultCat(name: String): Boolean {
        // Case-insensitive substring match: for example, "Canais +18" and "Filmes XXX" both count
        // as adult.
        val n = name.lowercase()
        return "adult" in n || "+18" in n || "18+" in n || "xxx" in n || "erotic" in n
    }

    private fun loadRow(t: String, cat: Category, onLoaded: (Row?) -> Unit) {
        Bg.run(RowLoader(t, cat), RowLoadCallback(onLoaded, cat))
    }

    private fun loadRecents(t: String) {
        // At most 15 recents. With none, no row is added and no refresh starts.
        val recents = Prefs.recentItems(t).take(15); if (recents.isEmpty()) return
        // mostra na hora com o que foi salvo; o catalogo e consultado depois, em segundo plano
        val row = Row("🕐 Assistidos recentemente", recents.map { MediaItem(it.id, it.name, "", it.url, it.categoryId, t) })
        // Built from the saved data so it shows at once, using the plain layout and
        // RecentOpenClick.
        rowAdapter.addRow(row, RecentOpenClick(this), plain = true)
        // Only replaces this very row, so a cleared or rebuilt list is left alone.
        Bg.run(RecentsLoader(t, recents)) { fresh -> if (type == t) rowAdapter.replace(row, Row(row.name, fresh)) }
    }

    /**
     * Unlike onItemClick, this always goes straight to the player, series included, with a PIN
     * check for adult items while parental control is on.
     */
    fun openRecent(m: MediaItem) {
        if (m.adult && Prefs.parentalEnabled) { PinDialog.ask(this) { ok -> if (ok) PlayerActivity.play(this, m.id, m.name, m.url, m.type, m.categoryId) }; return }
        PlayerActivity.play(this, m.id, m.name, m.url, m.type, m.categoryId)
    }

    // ---------------- Abrir item ----------------
    fun onItemClick(item: MediaItem) {
        // Adult items need the PIN while parental control is on. A failed or cancelled PIN opens
        // nothing.
        if (item.adult && Prefs.parentalEnabled) { PinDialog.ask(this) { ok -> if (ok) open(item) }; return }
        open(item)
    }
    private fun open(item: MediaItem) {
        // Series open their detail screen. Every other type starts the player directly.
        if (item.type == "series") SeriesDetailActivity.open(this, item) else PlayerActivity.play(this, item.id, item.name, item.url, item.type, item.categoryId)
    }

    private fun loadFeatured() {
        // An empty result leaves the current hero and rotation as they are.
        Bg.run(FeaturedLoader) { result ->
            if (result.isNotEmpty()) { heroFeatured.clear(); heroFeatured.addAll(result); forceHero(heroFeatured[0]); startHeroRotation() }
        }
    }

    private var adActive = false
    private val heroHandler = Handler(Looper.getMainLooper())
    private var heroRotate: Runnable? = null

    private fun startHeroRotation() {
        // heroRotate stays set once started, so later calls, for example after a sync, don't start
        // a second loop.
        if (adActive || heroFeatured.isEmpty() || heroRotate != null) return
        val r = object : Runnable {
            override fun run() {
                // Wraps around: with 5 titles, index 4 moves to 0.
                if (heroFeatured.isNotEmpty()) { heroIdx = (heroIdx + 1) % heroFeatured.size; forceHero(heroFeatured[heroIdx]) }
                heroHandler.postDelayed(this, 6000)
            }
        }
        // The first change comes 6 s after start and then every 6 s.
        heroRotate = r; heroHandler.postDelayed(r, 6000)
    }

    /** Shows the item in the hero; without a TMDb backdrop ForceHeroApply moves on to the next title, up to triesLeft times. */
    fun forceHero(item: MediaItem, triesLeft: Int = 3) {
        // While an ad owns the hero, both direct calls and rotation ticks return here without
        // changing it.
        if (adActive) return
        currentHeroName = item.name
        b.heroTitle.text = item.name
        val tipoPt = if (item.type == "series") "Série" else "Filme"
        b.heroSub.text = "$tipoPt  •  Toque para assistir"
        val key = Prefs.tmdbKey
        // With a TMDb key, ForceHeroApply fills in the details. Without one, only the item's own
        // logo is loaded, and nothing is loaded when that is empty too.
        if (key.isNotEmpty()) Bg.run(ForceHeroFetch(item, key), ForceHeroApply(item, this, triesLeft, tipoPt))
        else if (item.logo.isNotEmpty()) Glide.with(this).load(item.logo).into(b.heroImg)
        // Replaced on each call, so a tap opens the title currently shown.
        b.heroBox.setOnClickListener { open(item) }
    }

    /** Aplica a cor de fundo escolhida no painel. */
    private fun applyPanelColors(color: String) {
        try {
            // parseColor throws on a malformed value. The error is ignored and the current
            // background stays.
            b.root.setBackgroundColor(Color.parseColor(color))
        } catch (_: Exception) {}
    }

    private fun loadAd() {
        Bg.run(LoadAdConfigFetch) { cfg ->
            if (cfg != null) {
                // Stored before any forceHero call, so the TMDb lookup in forceHero finds the key.
                Prefs.tmdbKey = cfg.tmdbKey
                applyPanelColors(cfg.bgColor)
                if (cfg.logoUrl.isNotEmpty()) Glide.with(this).load(cfg.logoUrl).into(b.appLogo)
                // sem anuncio: redesenha o filme em destaque (com os dados do TMDB)
                if (!cfg.adActive && heroFeatured.isNotEmpty() && Prefs.tmdbKey.isNotEmpty()) forceHero(heroFeatured[0])
                if (cfg.adActive && cfg.adUrl.isNotEmpty()) {
                    // Once set, it is never cleared on this screen, so the hero stays on the ad.
                    adActive = true
                    // A TMDb reply still in flight matches no hero name, so it leaves the ad alone.
                    currentHeroName = ""
                    b.heroTitle.text = ""
                    b.heroSub.text = ""
                    if (cfg.adLink.isNotEmpty()) b.heroBox.setOnClickListener {
                        try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(cfg.adLink))) } catch (_: Exception) {}
                    }
                    // An adType of "video" plays in the VideoView. Any other value is loaded as an
                    // image.
                    if (cfg.adType == "video") showAdVideo(cfg.adUrl) else Glide.with(this).load(cfg.adUrl).into(b.heroImg)
                }
            }
        }
    }

    /** Anuncio em video no hero, em loop; um erro so esconde o video. */
    private fun showAdVideo(url: String) {
        b.adVideo.visibility = View.VISIBLE
        b.adVideo.setOnPreparedListener { it.isLooping = true }
        // Returning true marks the error as handled, and only the video view is hidden.
        b.adVideo.setOnErrorListener { _, _, _ -> b.adVideo.visibility = View.GONE; true }
        b.adVideo.setVideoURI(Uri.parse(url))
        b.adVideo.start()
    }

    /** Atualiza listas e conteúdo buscando tudo do servidor do painel (força refresh). */
    private fun sincronizar() {
        b.tabSync.animate().rotationBy(360f).setDuration(600).start()
        // Disabled until the reply arrives, so repeated taps don't start overlapping syncs.
        b.tabSync.isEnabled = false
        toast(this, "Sincronizando...")
        Bg.run(SyncConfigFetch) { cfg ->
            b.tabSync.isEnabled = true
            if (cfg == null) { toast(this, "Falha ao sincronizar"); return@run }
            Prefs.tmdbKey = cfg.tmdbKey
            applyPanelColors(cfg.bgColor)
            // Reloads the current tab's rows, even if favourites or search results were on screen.
            loadRows()
            loadFeatured()
            toast(this, "Sincronizado com sucesso")
        }
    }

    // ---------------- Busca (com sugestoes ao digitar) ----------------
    private var searchCache: List<MediaItem>? = null
    private var searchType: String = ""
    /**
     * Carries only the pending filter from the text watcher.
     */
    private val searchHandler = Handler(Looper.getMainLooper())

    private fun search() {
        val et = EditText(this).apply { inputType = InputType.TYPE_CLASS_TEXT; hint = "Digite para buscar…" }
        // Raising rowsGen drops category rows still loading, so they can't mix with the results.
        val g = ++rowsGen; rowAdapter.clear(); b.empty.visibility = View.GONE
        // carrega todo o catalogo DESTA aba uma vez (em segundo plano) pra buscar dentro dele
        if (searchCache == null || searchType != type) {
            b.loading.visibility = View.VISIBLE
            val t = type
            // A query typed while the catalogue loads is applied once it arrives, unless the user
            // has left the search for a tab or favourites.
            Bg.run({ Session.allOf(t) }) { all -> b.loading.visibility = View.GONE; searchCache = all; searchType = t; if (rowsGen == g && et.length() > 0) applyFilter(et.text.toString().trim()) }
        }
        val dlg = AlertDialog.Builder(this).setTitle("Buscar").setView(et)
            .setNegativeButton("Fechar", null).create()
        dlg.show()
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                searchHandler.removeCallbacksAndMessages(null)
                // Each keystroke cancels the pending filter, so it runs once typing pauses for 250
                // ms.
                searchHandler.postDelayed({ applyFilter(s?.toString()?.trim() ?: "") }, 250)
            }
            override fun beforeTextChanged(s: CharSequence?, a: Int, c: Int, d: Int) {}
            override fun onTextChanged(s: CharSequence?, a: Int, c: Int, d: Int) {}
        })
    }

    private fun applyFilter(q: String) {
        rowAdapter.clear(); b.empty.visibility = View.GONE
        // Shorter queries just clear the rows: for example, "a" shows nothing.
        if (q.length < 2) return
        // Without the catalogue yet, nothing is shown. The load callback applies the typed text
        // when it arrives.
        val all = searchCache ?: return
        val ql = q.lowercase()
        // Case-insensitive substring match on the name, up to 150 results.
        val items = all.filter { ql in it.name.lowercase() }.take(150)
        if (items.isEmpty()) { b.empty.text = "Nada encontrado."; b.empty.visibility = View.VISIBLE; return }
        rowAdapter.addRow(Row("Resultados: $q", items), PosterItemClick(this))
    }

    /** Mostra a validade do plano e atualiza se a vigencia foi alterada no painel. */
    private fun showExpiry() {
        val cached = Prefs.expiry
        // The stored value shows at once. The background fetch replaces it only with a positive
        // expiry.
        if (cached > 0) renderExpiry(cached)
        Bg.run(ExpiryFetch) { exp -> if (exp != null && exp > 0) renderExpiry(exp) }
    }

    private fun renderExpiry(exp: Long) {
        // The expiry is in epoch seconds, and Date expects milliseconds.
        val txt = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR")).format(Date(exp * 1000))
        b.tvExpiry.text = "Vence: $txt"
    }

    private fun showAppMessage() {
        Bg.run({ Api.fetchMessage() }) { m ->
            if (m == null || !m.optBoolean("active")) return@run
            val mid = m.optString("id", "")
            // A "once" message is skipped when its id matches the last one shown. Any other freq
            // shows it on every launch.
            if (m.optString("freq", "always") == "once" && mid == Prefs.lastMsgId) return@run
            // Stored for every message shown, so a later "once" message with the same id is not
            // shown again.
            Prefs.lastMsgId = mid
            val v = LayoutInflater.from(this).inflate(R.layout.dialog_message, null)
            val img = v.findViewById<ImageView>(R.id.msgImage)
            v.findViewById<TextView>(R.id.msgTitle).text = m.optString("title", "Aviso")
            v.findViewById<TextView>(R.id.msgBody).text = m.optString("body", "")
            val iu = m.optString("image_url", "")
            // The image view is made visible only when a URL is given.
            if (iu.isNotEmpty()) { img.visibility = View.VISIBLE; Glide.with(this).load(iu).into(img) }
            AlertDialog.Builder(this).setView(v).setPositiveButton("OK", null).show()
        }
    }

    // ---------------- Modelos + adapters ----------------
    data class Row(val name: String, val items: List<MediaItem>)

    /**
     * Remembers each row's tap action and layout choice, so replace can keep them when swapping in
     * new data.
     */
    private class Shown(val row: Row, val onTap: (MediaItem) -> Unit, val plain: Boolean)

    /** Filas verticais: titulo + RecyclerView horizontal de cartazes. */
    inner class RowAdapter : RecyclerView.Adapter<RowAdapter.VH>() {
        private val shown = ArrayList<Shown>()

        inner class VH(val rb: ItemUniRowBinding) : RecyclerView.ViewHolder(rb.root)

        fun clear() { shown.clear(); notifyDataSetChanged() }

        /** Category rows open through RowItemClick; the plain poster layout is for recents. */
        fun addRow(r: Row, onTap: (MediaItem) -> Unit = RowItemClick(this@UniHomeActivity), plain: Boolean = false) {
            shown.add(Shown(r, onTap, plain)); notifyItemInserted(shown.size - 1)
        }

        fun replace(old: Row, new: Row) {
            // Nothing happens when the old row is no longer in the list.
            val i = shown.indexOfFirst { it.row === old }; if (i < 0) return
            shown[i] = Shown(new, shown[i].onTap, shown[i].plain); notifyItemChanged(i)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val h = VH(ItemUniRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            // The horizontal layout manager is set once per holder. Each bind only swaps the
            // adapter.
            h.rb.rowRv.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
            return h
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val s = shown[position]
            holder.rb.rowTitle.text = s.row.name
            // A new poster adapter on each bind shows that row's items with its own tap action.
            holder.rb.rowRv.adapter = PosterAdapter(s.row.items, s.onTap, s.plain)
        }

        override fun getItemCount(): Int = shown.size
    }

    /** Cartaz: canal em quadrado, filme/serie em cartaz, o simples nos recentes. */
    inner class PosterAdapter(
        val items: List<MediaItem>,
        val onTap: (MediaItem) -> Unit,
        private val plain: Boolean,
    ) : RecyclerView.Adapter<PosterAdapter.VH>() {
        inner class VH(v: View, val img: ImageView, val title: TextView) : RecyclerView.ViewHolder(v)

        /**
         * Type 0 is the plain recents poster, 1 the square channel poster, and 2 the movie or
         * series poster.
         */
        override fun getItemViewType(position: Int): Int = when {
            plain -> 0
            items[position].type == "live" -> 1
            else -> 2
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val inf = LayoutInflater.from(parent.context)
            return when (viewType) {
                1 -> ItemUniPosterChannelBinding.inflate(inf, parent, false).let { VH(it.root, it.poster, it.ptitle) }
                2 -> ItemUniPosterMovieBinding.inflate(inf, parent, false).let { VH(it.root, it.poster, it.ptitle) }
                else -> ItemUniPosterBinding.inflate(inf, parent, false).let { VH(it.root, it.poster, it.ptitle) }
            }
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            holder.title.text = item.name
            // Loads at a fixed 260×380 with no fade. When there is no logo, clearing first keeps a
            // recycled poster's earlier load from replacing the fallback icon.
            if (item.logo.isNotEmpty()) Glide.with(holder.img)
                .load(item.logo)
                .override(260, 380)
                .dontAnimate()
                .placeholder(R.drawable.bg_poster)
                .error(R.drawable.ic_logo)
                .into(holder.img)
            else { Glide.with(holder.img).clear(holder.img); holder.img.setImageResource(R.drawable.ic_logo) }
            holder.itemView.setOnClickListener { onTap(item) }
            holder.itemView.setOnLongClickListener {
                // toggleFav returns whether the item is a favourite after the toggle, and the
                // toast text follows that.
                val fav = Prefs.toggleFav(item)
                toast(this@UniHomeActivity, if (fav) "Adicionado aos favoritos ❤" else "Removido dos favoritos")
                true
            }
        }

        override fun getItemCount(): Int = items.size
    }
}
