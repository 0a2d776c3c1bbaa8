/*
 * Shows one series' episodes, split into season tabs, and starts playback from a chosen episode.
 * open stores the item in a static field and then starts the activity, and onCreate reads that
 * field. Episodes load through Bg.run and are grouped into bySeason, sorted by season. One tab is
 * built per season and the first season is selected. Selecting a season rebuilds the list with one
 * row per episode number. A click plays that list, or first asks for a version when several
 * episodes share the number.
 */
package com.renvinor.player.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinor.player.R
import com.renvinor.player.data.Episode
import com.renvinor.player.data.MediaItem
import com.renvinor.player.data.Session
import com.renvinor.player.databinding.ActivitySeriesDetailBinding
import com.renvinor.player.util.Bg
import com.renvinor.player.util.applyChosenTheme

/** Tela de detalhes da serie: temporadas por abas e episodios com D-pad. */
class SeriesDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySeriesDetailBinding
    private var bySeason: Map<Int, List<Episode>> = emptyMap()
    private var currentSeason: Int = 0

    companion object {
        /**
         * Static hand-off that open must set before the activity starts; onCreate reads it but
         * never clears it.
         */
        private var pending: MediaItem? = null
        fun open(a: Activity, item: MediaItem) {
            pending = item
            a.startActivity(Intent(a, SeriesDetailActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate so the chosen theme is in place before any view is
        // inflated.
        applyChosenTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivitySeriesDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With nothing pending there is no show to load, so the activity closes at once.
        val show = pending ?: run { finish(); return }
        binding.seriesTitle.text = show.name
        binding.episodes.layoutManager = LinearLayoutManager(this)

        // An empty result leaves the empty view visible with a message and builds no tabs.
        Bg.run({ Session.episodes(show) }) { eps ->
            if (eps.isEmpty()) {
                binding.empty.text = "Nenhum episodio encontrado."
                return@run
            }
            binding.empty.visibility = View.GONE
            // Sorting orders the tabs and the first selection by season number; seasons 2, 0, 1
            // give tabs 0, 1, 2 with season 0 selected.
            bySeason = eps.groupBy { it.season }.toSortedMap()
            buildSeasonTabs()
            selectSeason(bySeason.keys.firstOrNull() ?: 0)
        }
    }

    private fun buildSeasonTabs() {
        binding.seasonTabs.removeAllViews()
        for (s in bySeason.keys) {
            val tab = TextView(this).apply {
                // Season 0 or below gets the generic label instead of a number.
                text = if (s > 0) "Temporada $s" else "Episódios"
                setTextColor(resources.getColor(R.color.text, theme))
                textSize = 18f
                setPadding(36, 18, 36, 18)
                setBackgroundResource(R.drawable.tv_tab)
                isFocusable = true
                isClickable = true
                setOnClickListener { selectSeason(s) }
                // D-pad down on a tab moves straight to the first episode row and consumes the
                // key; other keys fall through.
                setOnKeyListener { _, code, e ->
                    if (e.action == KeyEvent.ACTION_DOWN && code == KeyEvent.KEYCODE_DPAD_DOWN) {
                        focusFirstEpisode(); true
                    } else false
                }
                layoutParams = android.view.ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { marginEnd = 12 }
                // The season number kept here is what selectSeason compares to mark the active
                // tab.
                tag = s
            }
            binding.seasonTabs.addView(tab)
        }
    }

    private fun selectSeason(season: Int) {
        currentSeason = season
        // marca a aba ativa e desmarca as outras
        for (i in 0 until binding.seasonTabs.childCount) {
            val v = binding.seasonTabs.getChildAt(i)
            v.isSelected = (v.tag as? Int) == season
        }
        val list = bySeason[season].orEmpty()
        // Agrupa por numero do episodio; mostra so um por episodio.
        val groups = list.groupBy { it.ep }.toSortedMap()
        // Keeps the first entry of each episode number in ascending order; episodes [E1 a, E2, E1
        // b] give groups {1: [a, b], 2: [E2]} and primary [a, E2].
        val primary = groups.values.map { it.first() }
        binding.episodes.adapter = EpisodeAdapter(primary) { ep ->
            val versions = groups[ep.ep] ?: listOf(ep)
            // A single version plays the primary list from that row's position.
            if (versions.size > 1) showVersionPicker(primary, ep, versions)
            else PlayerActivity.playEpisodes(this, primary, primary.indexOf(ep))
        }
    }

    private fun focusFirstEpisode() {
        // Posted so it runs after the list lays out; if row 0 has no view holder yet, nothing
        // takes focus.
        binding.episodes.post {
            binding.episodes.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
        }
    }

    private fun showVersionPicker(primary: List<Episode>, ep: Episode, versions: List<Episode>) {
        val labels = versions.map { it.title }.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle("Escolha a versão")
            .setItems(labels) { _, i ->
                // toca a versao escolhida mantendo a playlist completa
                val chosen = versions[i]
                // Swaps the chosen version into its episode slot; choosing b above gives playlist
                // [b, E2] and startIndex 0.
                val playlist = primary.map { if (it.ep == ep.ep) chosen else it }
                val startIndex = playlist.indexOfFirst { it.ep == ep.ep }
                PlayerActivity.playEpisodes(this, playlist, startIndex)
            }.show()
    }

    private class EpisodeAdapter(
        val items: List<Episode>,
        val onClick: (Episode) -> Unit,
    ) : RecyclerView.Adapter<EpisodeAdapter.VH>() {

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val t: TextView = v.findViewById(R.id.epTitle)
        }

        override fun onCreateViewHolder(p: ViewGroup, vt: Int) =
            VH(LayoutInflater.from(p.context).inflate(R.layout.item_episode, p, false))

        override fun onBindViewHolder(h: VH, i: Int) {
            val ep = items[i]
            // Shows the episode number and title, e.g. "E3  Pilot".
            h.t.text = "E${ep.ep}  ${ep.title}"
            // Set on every bind because recycled holders would otherwise keep the previous
            // episode's listener.
            h.itemView.setOnClickListener { onClick(ep) }
        }

        override fun getItemCount() = items.size
    }
}
