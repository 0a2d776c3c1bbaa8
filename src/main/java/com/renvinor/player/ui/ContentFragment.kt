/*
 * Lists the media of one content type, chosen by category or by search. Setup wires the item list,
 * the horizontal category strip, pull-to-refresh and the search box, then loads categories. Each
 * load runs through Bg.run: the first lambda fetches the data and the second applies it, returning
 * early once the view is gone. Choosing a category loads its items, after a PIN prompt for adult
 * ones when parental control is on. Tapping an item opens series details or the player.
 */
package com.renvinor.player.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvinor.player.Prefs
import com.renvinor.player.R
import com.renvinor.player.data.Category
import com.renvinor.player.data.MediaItem
import com.renvinor.player.data.Session
import com.renvinor.player.databinding.FragmentContentBinding
import com.renvinor.player.util.Bg

/** Lista de conteúdos (ao vivo / filmes / séries) por categoria, com busca. */
class ContentFragment : Fragment() {
    private var _b: FragmentContentBinding? = null
    /**
     * Throws while _b is null, between onDestroyView and the next onCreateView, so every async
     * callback checks _b first.
     */
    private val b get() = _b!!

    private lateinit var type: String                      // tipo de conteúdo (padrão "live")
    private var categories: List<Category> = emptyList()

    override fun onCreateView(i: LayoutInflater, c: ViewGroup?, s: Bundle?): View {
        _b = FragmentContentBinding.inflate(i, c, false)
        // Set here, before onViewCreated reads it; a missing argument falls back to "live".
        type = arguments?.getString("type") ?: "live"
        return b.root
    }

    private lateinit var mediaAdapter: MediaAdapter

    override fun onViewCreated(v: View, s: Bundle?) {
        mediaAdapter = MediaAdapter(emptyList(), { onItemClick(it) }, { Prefs.toggleFav(it) })
        b.grid.layoutManager = LinearLayoutManager(context)
        b.grid.adapter = mediaAdapter
        b.cats.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        b.refresh.setOnRefreshListener { loadCategories() }
        b.search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(a: CharSequence?, b0: Int, c: Int, d: Int) {}
            override fun onTextChanged(a: CharSequence?, b0: Int, c: Int, d: Int) {
                val q = a?.toString()?.trim().orEmpty()
                // Queries under two characters, including a cleared box, start no search and leave
                // the current list on screen.
                if (q.length >= 2) doSearch(q)
            }
            override fun afterTextChanged(a: Editable?) {}
        })
        loadCategories()
    }

    private fun loadCategories() {
        showEmpty(getString(R.string.loading))
        b.refresh.isRefreshing = true
        Bg.run(
            { Session.categories(type) },
            { cats ->
                if (_b == null || !isAdded) return@run
                // The category strip is built only once Session answers, so a refresh also
                // rebuilds it.
                b.refresh.isRefreshing = false
                // categorias virtuais: ⭐ Favoritos e, fora de séries, ▶ Continuar
                val virtuais = mutableListOf(Category("__fav__", "⭐ Favoritos"))
                if (type != "series") virtuais.add(Category("__recent__", "▶ Continuar"))
                categories = virtuais + cats
                val adapter = CategoryAdapter(categories) { _, cat -> onCategory(cat) }
                b.cats.adapter = adapter
                // With 5 server categories on "live", the list is [fav, recent, c1..c5] and sel =
                // 2, the first real category; on "series" it is 1. With none, sel = 0 opens
                // Favoritos.
                val sel = if (cats.isNotEmpty()) virtuais.size else 0
                adapter.selected = sel
                adapter.notifyDataSetChanged()
                if (categories.isNotEmpty()) onCategory(categories[sel])
                if (cats.isEmpty()) {
                    // Set after onCategory has already shown the loading text, so this message
                    // replaces it until the Favoritos load returns.
                    showEmpty("Sem categorias. Toque em atualizar (puxe para baixo) ou troque de servidor em Ajustes.")
                }
            },
        )
    }

    private fun onCategory(cat: Category) {
        if (cat.adult && Prefs.parentalEnabled) {
            // A wrong PIN leaves the earlier items in the adapter and only shows the blocked
            // message.
            PinDialog.ask(requireActivity()) { ok -> if (ok) loadContent(cat) else showEmpty("Conteudo bloqueado") }
        } else loadContent(cat)
    }

    private fun loadContent(cat: Category) {
        showEmpty(getString(R.string.loading))
        Bg.run(
            {
                when (cat.id) {
                    "__fav__" -> favoriteItems()
                    "__recent__" -> recentItems()
                    else -> Session.content(type, cat.id)
                }
            },
            { items ->
                if (_b == null || !isAdded) return@run
                mediaAdapter.update(items)
                if (items.isEmpty()) showEmpty("Nada por aqui ainda.") else b.empty.visibility = View.GONE
            },
        )
    }

    /** Favoritos: varre as categorias e cruza com a lista local de favoritos. */
    private fun favoriteItems(): List<MediaItem> {
        // Runs on the background side of Bg.run and fetches one category at a time. The limit is
        // checked after each category, so 98 matches plus 5 more stop the loop at 103.
        val favIds = Prefs.favItems().map { it.id }.toSet()
        val out = mutableListOf<MediaItem>()
        for (cat in Session.categories(type)) {
            val items = Session.content(type, cat.id)
            out.addAll(items.filter { it.id in favIds })
            if (out.size > 100) break
        }
        return out
    }

    /**
     * Recent entries are rebuilt without logo or category and take the fragment's current type.
     */
    private fun recentItems(): List<MediaItem> = Prefs.recentItems().map { (id, name, url) ->
        MediaItem(id, name, "", url, "", type)
    }

    private fun doSearch(q: String) {
        Bg.run(
            { Session.search(type, q) },
            { items ->
                if (_b == null || !isAdded) return@run
                mediaAdapter.update(items)
                if (items.isEmpty()) showEmpty("Nada encontrado.") else b.empty.visibility = View.GONE
            },
        )
    }

    private fun onItemClick(item: MediaItem) {
        if (item.adult && Prefs.parentalEnabled) {
            // A refused PIN does nothing, and the list stays as it was.
            PinDialog.ask(requireActivity()) { ok -> if (ok) open(item) }
        } else open(item)
    }

    private fun open(item: MediaItem) {
        // Chooses by the fragment's type, not item.type, so recent entries follow the current tab.
        if (type == "series") {
            SeriesDetailActivity.open(requireActivity(), item)
        } else {
            PlayerActivity.play(requireActivity(), item.id, item.name, item.url, item.type, item.categoryId)
        }
    }

    private fun showEmpty(msg: String) {
        b.empty.visibility = View.VISIBLE
        b.empty.text = msg
    }

    /**
     * Dropping the binding lets pending Bg callbacks detect the dead view.
     */
    override fun onDestroyView() { super.onDestroyView(); _b = null }

    companion object {
        /**
         * Passing type through arguments lets it survive the fragment being recreated by the
         * system.
         */
        fun new(type: String) = ContentFragment().apply { arguments = Bundle().apply { putString("type", type) } }
    }
}
