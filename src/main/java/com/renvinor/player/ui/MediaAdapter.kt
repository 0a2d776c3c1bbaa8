/*
 * Binds a list of MediaItem to rows that show a name, a type label, a logo and a favourite marker.
 * The marker's opacity reflects Prefs. Clicking a row calls onClick. Clicking the marker calls
 * onFav and then reads Prefs again, so the marker shows whatever state onFav left. update replaces
 * the whole list and redraws every row.
 */
package com.renvinor.player.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renvinor.player.Prefs
import com.renvinor.player.R
import com.renvinor.player.data.MediaItem
import com.renvinor.player.databinding.ItemMediaBinding

/** Adapter genérico para Ao Vivo, Filmes e Séries. */
class MediaAdapter(
    private var items: List<MediaItem>,
    private val onClick: (MediaItem) -> Unit,
    private val onFav: (MediaItem) -> Unit
) : RecyclerView.Adapter<MediaAdapter.VH>() {

    inner class VH(val b: ItemMediaBinding) : RecyclerView.ViewHolder(b.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(h: VH, pos: Int) {
        val item = items[pos]
        h.b.title.text = item.name
        /**
         * Any type other than "live" or "series" is labelled as a film.
         */
        h.b.sub.text = when (item.type) {
            "live" -> "Ao vivo"
            "series" -> "Serie"
            else -> "Filme"
        }
        /**
         * An empty logo cancels the recycled row's pending Glide request and sets the default
         * icon, which also replaces any image left from that row.
         */
        if (item.logo.isNotEmpty()) {
            Glide.with(h.b.thumb).load(item.logo)
                .placeholder(R.drawable.ic_logo).into(h.b.thumb)
        } else {
            Glide.with(h.b.thumb).clear(h.b.thumb)
            h.b.thumb.setImageResource(R.drawable.ic_logo)
        }
        /**
         * Full opacity marks a favourite, and 0.35 dims a non-favourite.
         */
        h.b.fav.alpha = if (Prefs.isFav(item.id)) 1f else 0.35f

        /**
         * Listeners are set again on every bind, so a recycled row calls back with its current
         * item and not the one it showed before.
         */
        h.b.root.setOnClickListener { onClick(item) }
        h.b.fav.setOnClickListener {
            onFav(item)
            h.b.fav.alpha = if (Prefs.isFav(item.id)) 1f else 0.35f
        }
    }

    override fun getItemCount(): Int = items.size

    fun update(list: List<MediaItem>) {
        items = list
        // Rebinds every row, with no per-item change animations.
        notifyDataSetChanged()
    }
}
