/*
 * Plays a list of MediaItems handed over through companion fields: either one live channel with a
 * two-pane category and channel overlay, or a queue of movies or episodes that resume from saved
 * positions. play and playEpisodes store the list and start index, then onCreate reads them and
 * builds the ExoPlayer. In live mode, categories load in the background through Bg and Session.
 * Picking a category fetches its channels, and picking a channel plays it and shows a name banner
 * for four seconds. Items that start playing are passed to record, and onPause saves the position
 * of non-live items into Prefs.
 */
package com.renvinor.player.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renvinor.player.Prefs
import com.renvinor.player.R
import com.renvinor.player.data.Category
import com.renvinor.player.data.Episode
import com.renvinor.player.data.MediaItem
import com.renvinor.player.data.Session
import com.renvinor.player.databinding.ActivityPlayerBinding
import com.renvinor.player.databinding.ItemOvCategoryBinding
import com.renvinor.player.databinding.ItemOvChannelBinding
import com.renvinor.player.util.Bg
import com.renvinor.player.util.toast
import androidx.media3.common.MediaItem as ExoItem

/** Player: canais ao vivo com lista de canais por cima; filmes e episódios com retomada. */
class PlayerActivity : AppCompatActivity() {
    private lateinit var b: ActivityPlayerBinding
    /**
     * Set to null once released in onDestroy, so the lifecycle callbacks do nothing after that.
     */
    private var player: ExoPlayer? = null
    /**
     * Same order as the items given to setMediaItems, so ExoPlayer's currentMediaItemIndex indexes
     * straight into this list.
     */
    private var queue: List<MediaItem> = emptyList()
    /**
     * Decided once from the starting item's type and fixed for the life of this screen.
     */
    private var live = false
    /** The live channel on screen. */
    private var current: MediaItem? = null
    /**
     * Stays empty until the background category load returns, so catName and showOverlay find
     * nothing before then.
     */
    private var liveCats: List<Category> = emptyList()
    private var catAdapter: CatAdapter? = null
    /**
     * The category whose channels were requested last; loadChannels compares it against each reply
     * so that late replies are dropped.
     */
    private var shownCatId = ""
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted again on each channel change, so the banner hides four seconds after the most recent
     * change.
     */
    private val hideBanner = Runnable { b.chBanner.visibility = View.GONE }

    companion object {
        /**
         * Not cleared after onCreate reads it, so a recreated activity reads the same list and
         * index again until the next play call replaces them.
         */
        private var pending: List<MediaItem>? = null
        private var pendingIndex = 0

        /**
         * Wraps a single item with an empty logo and starts at index 0.
         */
        fun play(a: Activity, id: String, name: String, url: String, type: String, categoryId: String) =
            start(a, listOf(MediaItem(id, name, "", url, categoryId, type)), 0)

        /** Episodes are played and recorded as type "series", in order from startIndex. */
        fun playEpisodes(a: Activity, episodes: List<Episode>, startIndex: Int) =
            start(a, episodes.map { MediaItem(it.id, it.title, "", it.url, "", "series") }, startIndex)

        /**
         * The fields must be set before startActivity, because onCreate reads them.
         */
        private fun start(a: Activity, items: List<MediaItem>, index: Int) {
            pending = items; pendingIndex = index
            a.startActivity(Intent(a, PlayerActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityPlayerBinding.inflate(layoutInflater); setContentView(b.root)
        // With nothing handed over by play/playEpisodes, the screen closes.
        val items = pending?.takeIf { it.isNotEmpty() } ?: run { finish(); return }
        queue = items
        // Keeps the index in range: for example, index 5 with 3 items becomes 2. Items is
        // non-empty here, so the upper bound is at least 0.
        val start = pendingIndex.coerceIn(0, items.size - 1)
        live = items[start].type == "live"
        b.overlay.visibility = View.GONE
        b.chBanner.visibility = View.GONE

        val p = ExoPlayer.Builder(this).build()
        player = p
        b.playerView.player = p
        p.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // The spinner shows only while buffering and hides in every other state.
                b.loading.visibility = if (state == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
            }
            override fun onPlayerError(error: PlaybackException) {
                b.loading.visibility = View.GONE
                toast(this@PlayerActivity, "Não foi possível reproduzir (${error.errorCodeName})")
            }
            override fun onMediaItemTransition(mediaItem: ExoItem?, reason: Int) {
                // A new list is recorded where it is set; this covers the next episode in the list.
                if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED) return
                // Out-of-range indices give null, and then nothing is recorded or sought.
                val m = queue.getOrNull(p.currentMediaItemIndex) ?: return
                record(m)
                // A saved position of 0 or less leaves playback at the start of the episode.
                val pos = Prefs.progress(m.id)
                if (pos > 0) p.seekTo(pos)
            }
        })

        if (live) setupLive(items[start])
        else {
            // The third argument is the start position, so the first item resumes from its saved
            // progress without a separate seek.
            p.setMediaItems(items.map { ExoItem.Builder().setUri(it.url).setMediaId(it.id).build() },
                start, Prefs.progress(items[start].id))
            p.prepare(); p.playWhenReady = true
            // Recorded here because the transition fired by setMediaItems has reason
            // PLAYLIST_CHANGED, which the listener skips.
            record(items[start])
        }
    }

    /**
     * Every recorded item goes into the recents list. Only live mode also saves it as the last
     * channel.
     */
    private fun record(m: MediaItem) {
        Prefs.addRecent(m.type, m.id, m.name, m.url, m.categoryId)
        if (live) {
            Prefs.lastChannelId = m.id; Prefs.lastChannelName = m.name
            Prefs.lastChannelUrl = m.url; Prefs.lastChannelCat = m.categoryId
        }
    }

    // ---------------- Ao vivo ----------------
    private fun setupLive(ch: MediaItem) {
        // No transport controls on live: a tap, D-pad centre or Menu opens the channel list instead.
        b.playerView.useController = false
        // Any tap on the screen toggles the overlay.
        b.root.setOnClickListener { if (b.overlay.visibility == View.VISIBLE) hideOverlay() else showOverlay() }
        b.catList.layoutManager = LinearLayoutManager(this)
        b.chList.layoutManager = LinearLayoutManager(this)
        // Playback starts before the categories arrive, so the banner's category text stays empty
        // until the reply below fills it in.
        playChannel(ch)
        // Categories whose id starts with "__" are left out. A failed load arrives as null and
        // becomes an empty list.
        Bg.run<List<Category>?>({ Session.categories("live").filter { !it.id.startsWith("__") } }) { cats ->
            liveCats = cats.orEmpty()
            catAdapter = CatAdapter(liveCats).also { b.catList.adapter = it }
            current?.let { b.chBannerCat.text = catName(it.categoryId) }
            // If the viewer opened the overlay before the categories arrived, it is opened again
            // so it can jump to the current channel's category.
            if (b.overlay.visibility == View.VISIBLE) showOverlay()
        }
    }

    /**
     * Gives an empty string when the id is unknown or the categories haven't loaded yet.
     */
    private fun catName(id: String) = liveCats.firstOrNull { it.id == id }?.name ?: ""

    private fun playChannel(ch: MediaItem) {
        current = ch
        record(ch)
        // Replaces whatever was playing with this channel's single stream.
        player?.run { setMediaItem(ExoItem.fromUri(ch.url)); prepare(); play() }
        b.chBannerName.text = ch.name
        b.chBannerCat.text = catName(ch.categoryId)
        b.chBanner.visibility = View.VISIBLE
        // Removing the pending hide first restarts the timer. For example, two channel changes 3 s
        // apart keep the banner up until 4 s after the second change.
        handler.removeCallbacks(hideBanner)
        handler.postDelayed(hideBanner, 4000)
    }

    /** Opens on the playing channel's category. */
    private fun showOverlay() {
        b.overlay.visibility = View.VISIBLE
        val i = liveCats.indexOfFirst { it.id == current?.categoryId }
        // When the current channel's category is not in liveCats (not loaded yet, or filtered
        // out), the overlay only focuses the category list.
        if (i >= 0) loadChannels(i) else b.catList.requestFocus()
    }

    private fun hideOverlay() { b.overlay.visibility = View.GONE }

    private fun onCategoryClick(i: Int) {
        // Adult categories need the PIN only while parental control is on. A failed or cancelled
        // PIN leaves the channel list as it is.
        if (liveCats[i].adult && Prefs.parentalEnabled) PinDialog.ask(this) { ok -> if (ok) loadChannels(i) }
        else loadChannels(i)
    }

    private fun loadChannels(i: Int) {
        val cat = liveCats[i]
        // Set before the background call starts, so only the latest request's reply is applied.
        shownCatId = cat.id
        catAdapter?.let { it.selected = i; it.notifyDataSetChanged() }
        b.catList.scrollToPosition(i)
        b.ovTitle.text = cat.name
        Bg.run<List<MediaItem>?>({ Session.content("live", cat.id) }) { chs ->
            // A reply for a category the viewer has already left is dropped.
            if (shownCatId != cat.id) return@run
            val list = chs.orEmpty()
            b.chList.adapter = ChannelAdapter(list)
            // Scrolls to the playing channel, or to the top when it isn't in this category.
            val at = list.indexOfFirst { it.id == current?.id }.coerceAtLeast(0)
            b.chList.scrollToPosition(at)
            // Posted so the focus request runs after layout. Until then the view holder is null
            // and focus stays where it was.
            b.chList.post { b.chList.findViewHolderForAdapterPosition(at)?.itemView?.requestFocus() }
        }
    }

    private fun onChannelClick(ch: MediaItem) {
        if (ch.adult && Prefs.parentalEnabled) { PinDialog.ask(this) { ok -> if (ok) { hideOverlay(); playChannel(ch) } }; return }
        hideOverlay(); playChannel(ch)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only while live and with the overlay hidden. Otherwise these keys keep their normal
        // meaning, such as selecting the focused list row.
        if (live && b.overlay.visibility != View.VISIBLE && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_MENU)) { showOverlay(); return true }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // Back closes the channel list first, then the player.
        if (b.overlay.visibility == View.VISIBLE) hideOverlay() else super.onBackPressed()
    }

    // ---------------- Ciclo de vida ----------------
    override fun onPause() {
        super.onPause()
        val p = player ?: return
        // Live streams have no position worth saving.
        if (live) return
        val m = queue.getOrNull(p.currentMediaItemIndex) ?: return
        // A title watched to the end is saved at 0 so it starts over next time.
        Prefs.saveProgress(m.id, if (p.playbackState == Player.STATE_ENDED) 0L else p.currentPosition, m.name, m.url)
    }

    /**
     * Playback resumes when the screen becomes visible again and pauses when it is hidden. The
     * position itself is saved in onPause.
     */
    override fun onStart() { super.onStart(); player?.play() }
    override fun onStop() { super.onStop(); player?.pause() }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the pending banner hide so it can't touch the views after destruction.
        handler.removeCallbacksAndMessages(null)
        player?.release(); player = null
    }

    // ---------------- Adapters ----------------
    private inner class CatAdapter(val items: List<Category>) : RecyclerView.Adapter<CatAdapter.VH>() {
        /**
         * -1 means no row is highlighted. loadChannels sets this value and then redraws all the
         * rows.
         */
        var selected = -1
        inner class VH(val v: ItemOvCategoryBinding) : RecyclerView.ViewHolder(v.root)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(ItemOvCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        override fun onBindViewHolder(h: VH, pos: Int) {
            h.v.root.text = items[pos].name
            h.v.root.isSelected = pos == selected
            h.v.root.setOnClickListener { onCategoryClick(pos) }
        }
        override fun getItemCount() = items.size
    }

    private inner class ChannelAdapter(val items: List<MediaItem>) : RecyclerView.Adapter<ChannelAdapter.VH>() {
        inner class VH(val v: ItemOvChannelBinding) : RecyclerView.ViewHolder(v.root)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(ItemOvChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        override fun onBindViewHolder(h: VH, pos: Int) {
            val ch = items[pos]
            /**
             * The number is the position in this category's list, counting from 1, not an id from
             * the server.
             */
            h.v.chNum.text = (pos + 1).toString()
            h.v.chName.text = ch.name
            if (ch.logo.isNotEmpty()) Glide.with(h.v.chLogo).load(ch.logo).error(R.drawable.ic_logo).into(h.v.chLogo)
            else { Glide.with(h.v.chLogo).clear(h.v.chLogo); h.v.chLogo.setImageResource(R.drawable.ic_logo) }
            /**
             * Highlights the channel that is currently playing.
             */
            h.v.root.isSelected = ch.id == current?.id
            h.v.root.setOnClickListener { onChannelClick(ch) }
        }
        override fun getItemCount() = items.size
    }
}
