/*
 * Shows a paged list of SourceBrief items; each row is a DelegateHolder wrapping either an
 * AdBannerHolder (view type -1) or a SourceViewHolder. Pages arrive through submitPagingData into
 * pagingState. Item count and item lookup read pagingState.f when it holds a value and otherwise
 * ask pagingState.g. The init block attaches listeners to pagingState, and onViewRecycled releases
 * banner ad views when their rows are recycled.
 */
package app.adapter

import P2.K_2
import P2.S0_2
import P2.V0_2
import P2.W0_2
import P2.X0_2
import P2.f1_2
import P2.i_2
import P2.s1
import P2.w_2
import P2.e

import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.c
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

import app.diff.ItemDiffCallback
import app.home.center.ControllerLongClickListener
import app.wallpaper.ui.ClickActionListener

import com.ad.mediation.sdk.ui.AdMediumBannerListResView
import com.prisanex.app.model.SourceBrief

import content.type.ContentType

import eh.O_2

import hh.F0_2

import java.util.concurrent.CopyOnWriteArrayList

import receivers.UserPresentReceiver

class WallpaperPagingAdapter(
    val listType: ContentType,
    val lifecycle: Lifecycle,
    val showHeader: Boolean,
    val useDetailMode: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * AdapterListUpdateCallback(this) turns list updates into notify calls on this adapter.
     */
    val pagingState = i_2(ItemDiffCallback(2), AdapterListUpdateCallback(this), jh.o_2.a, O_2.a)

    /**
     * Becomes true only through the override below; the init block calls super directly, so the
     * flag is still false after construction.
     */
    var restorePolicySet = false
    var pendingHolder: UserPresentReceiver? = null

    /** Told the position of a clicked card (ClickActionListener kind 19). */
    var itemClickCallback: AdapterHost? = null

    init {
        // While the policy is PREVENT, RecyclerView does not restore saved layout state into this
        // list.
        super.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT)
        registerAdapterDataObserver(W0_2(this, 0))
        val loadStateListener = X0_2(this)
        // the internal load state listener is registered only once
        val listenerRef = pagingState.j
        // j is checked and set first, then pagingState.l joins the listener list and is given any
        // current value right away.
        if (listenerRef.get() == null) {
            val internalListener = pagingState.l
            listenerRef.set(internalListener)
            val listeners = pagingState.g.e
            (listeners.b as CopyOnWriteArrayList<Any?>).add(internalListener)
            val current = (listeners.c as F0_2<*>).value as w_2?
            if (current != null) {
                internalListener.invoke(current)
            }
        }
        // This adapter's own listener is added unconditionally.
        pagingState.k.add(loadStateListener)
    }

    val itemsFlow = pagingState.i

    /**
     * Looks up an item by position. inGetItem is set to true before the lookup and back to false
     * in finally, each time by retrying i until it returns true, and the index is stored in
     * state.e.
     */
    fun peekItem(index: Int): Any? {
        val state = pagingState
        val inGetItem = state.d
        try {
            do {
                val previous = inGetItem.value
            } while (!inGetItem.i(previous, true))
            state.e = index
            // A stored snapshot takes precedence over the presenter.
            val snapshot = state.f.get() as s1?
            return if (snapshot != null) K_2.a(snapshot, index) else state.g.b(index)
        } finally {
            do {
                val previous = inGetItem.value
            } while (!inGetItem.i(previous, false))
        }
    }

    fun refresh() {
        val presenter = pagingState.g
        // Logs only when the "Paging" tag is loggable at level 3, which is Log.DEBUG.
        if (Build.ID != null && Log.isLoggable("Paging", 3)) {
            Log.d("Paging", "Refresh signal received", null)
        }
        presenter.c.d()
    }

    override fun getItemCount(): Int {
        // Uses the same snapshot-first order as peekItem.
        val snapshot = pagingState.f.get() as s1?
        return if (snapshot != null) (snapshot as S0_2).e() else pagingState.g.d.e()
    }

    override fun setHasStableIds(hasStableIds: Boolean) {
        // Always throws, so stable ids cannot be enabled.
        throw UnsupportedOperationException("Stable ids are unsupported on PagingDataAdapter.")
    }

    /**
     * For example, a LIVE_WALLPAPER list whose item has localType NATIVE_AD gives -1, while a null
     * item or any other list type gives listType.ordinal; the peekItem call also records the
     * position in state.e.
     */
    override fun getItemViewType(position: Int): Int {
        return if ((listType == ContentType.LIVE_WALLPAPER || listType == ContentType.STILL_WALLPAPER) &&
            (peekItem(position) as SourceBrief?)?.localType == ContentType.NATIVE_AD
        ) {
            -1
        } else {
            listType.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder here comes from onCreateViewHolder, which only builds DelegateHolder.
        val delegate = (holder as DelegateHolder).delegate
        (delegate as? SourceViewHolder)?.isSelected = false
        val item = peekItem(position) as SourceBrief?
        if (item != null) {
            delegate.onBindPayload(position, item)
        }
        // Both listeners are replaced on every bind with ones built from this holder and adapter.
        holder.itemView.setOnClickListener(ClickActionListener(19, holder, this))
        holder.itemView.setOnLongClickListener(ControllerLongClickListener(2, holder, this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val handler = when {
            // Banner holders get the adapter's lifecycle, which onViewRecycled uses later.
            viewType == -1 -> AdBannerHolder(1).also { it.lifecycle = lifecycle }
            else -> SourceViewHolder(false, false, listType, showHeader, useDetailMode)
        }
        val view: View = handler.createView(parent)
        return DelegateHolder(view, handler)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is DelegateHolder) {
            val viewHolder = holder.delegate
            if (viewHolder is AdBannerHolder) {
                // The ad view is passed to lifecycle.c before destroyAd is called on it.
                viewHolder.banner?.let { ad ->
                    (ad.adView as AdMediumBannerListResView?)?.let {
                        viewHolder.lifecycle.c(it)
                    }
                }
                viewHolder.banner?.let { ad ->
                    (ad.adView as AdMediumBannerListResView?)?.let { it.destroyAd() }
                }
            }
        }
    }

    override fun setStateRestorationPolicy(strategy: RecyclerView.Adapter.StateRestorationPolicy) {
        restorePolicySet = true
        super.setStateRestorationPolicy(strategy)
    }

    suspend fun submitPagingData(pagingData: V0_2<SourceBrief>) {
        val state = pagingState
        // pagingState.h is incremented before the data is handed on.
        state.h.incrementAndGet()
        val presenter = state.g
        presenter.g.H(0, f1_2(presenter, pagingData, null))
    }
}
