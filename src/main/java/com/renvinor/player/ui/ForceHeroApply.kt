/*
 * Applies fetched TMDB info to the hero banner. With a backdrop, it shows the image and appends
 * rating, year and overview to the base subtitle. Without one, it tries the next featured item or
 * falls back to the logo.
 */
package com.renvinor.player.ui

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.renvinor.player.data.MediaItem
import com.renvinor.player.data.Tmdb

class ForceHeroApply(
    private val item: MediaItem,
    private val activity: UniHomeActivity,
    private val triesLeft: Int,
    private val base: String
) : (Tmdb.Info?) -> Unit {
    override fun invoke(d: Tmdb.Info?) {
        // Ignores results that arrive after the hero has switched to another item.
        if (item.name != activity.currentHeroName) return
        if (d == null || d.backdrop.isEmpty()) {
            // No backdrop: try the next featured item, else fall back to the logo
            if (triesLeft > 0 && activity.heroFeatured.size > 1) {
                val i = activity.heroFeatured.indexOf(item)
                // mod wraps around the end of the list; an item missing from the list (index -1)
                // maps to 0.
                val next = activity.heroFeatured[(i + 1).mod(activity.heroFeatured.size)]
                if (next.name != item.name) {
                    activity.forceHero(next, triesLeft - 1)
                    return
                }
            }
            if (item.logo.isNotEmpty()) Glide.with(activity).load(item.logo).into(activity.b.heroImg)
            return
        }
        Glide.with(activity).load(d.backdrop).format(DecodeFormat.PREFER_ARGB_8888).into(activity.b.heroImg)
        val r = if (d.rating.isNotEmpty()) "  ⭐ ${d.rating}" else ""
        val y = if (d.year.isNotEmpty()) "  •  ${d.year}" else ""
        // The overview is cut to 140 characters and gets an ellipsis even when it was not cut.
        val ov = if (d.overview.isNotEmpty()) "\n" + d.overview.take(140).trim() + "…" else ""
        activity.b.heroSub.text = base + r + y + ov
    }
}
