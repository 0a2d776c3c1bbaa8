/*
 * Shows a list of categories as text rows and highlights the row whose index equals `selected`
 * with its own text color and background. A click moves the highlight, rebinds both the old and
 * the new row, then passes the position and category to `onClick`. Adult categories get a fixed
 * prefix before the name.
 */
package com.renvinor.player.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvinor.player.R
import com.renvinor.player.data.Category

class CategoryAdapter(
    private val items: List<Category>,
    private val onClick: (position: Int, category: Category) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.VH>() {

    /**
     * Index of the highlighted row, starting at the first one; assigning it from outside does not
     * refresh any row, and with an empty list no row matches.
     */
    var selected = 0

    inner class VH(val tv: TextView) : RecyclerView.ViewHolder(tv)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val tv = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false) as TextView
        return VH(tv)
    }

    override fun onBindViewHolder(h: VH, pos: Int) {
        val cat = items[pos]
        h.tv.text = if (cat.adult) "\uD83D\uDD12 ${cat.name}" else cat.name
        h.tv.setTextColor(Color.parseColor(if (pos == selected) "#08111F" else "#E6ECF5"))
        h.tv.setBackgroundResource(if (pos == selected) R.drawable.bg_gradient else R.drawable.bg_input)
        h.tv.setOnClickListener {
            val old = selected
            selected = pos
            // Rebinding the old row repaints it as unselected, so only one row looks highlighted;
            // a click on the already selected row notifies that row twice.
            notifyItemChanged(old)
            notifyItemChanged(pos)
            onClick(pos, cat)
        }
    }

    override fun getItemCount() = items.size
}
