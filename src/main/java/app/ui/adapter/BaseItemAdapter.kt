package app.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import app.adapter.DelegateHolder
import app.adapter.delegate
import app.dispatch.LongClickDispatcher
import app.home.center.CenterItemHolder

/**
 * The app's list adapter: each row is drawn by a [CenterItemHolder] delegate that [getDelegate]
 * gives for the row's view type. (The option/group layouts of the player's track-selection
 * dialog that were merged into this class belong to the media SDK and are left out.)
 */
abstract class BaseItemAdapter<T, H : CenterItemHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var host: Any? = null
    @JvmField
    var items: ArrayList<T> = ArrayList()

    open fun setItems(items: List<T>?) {
        // The caller's entries are copied, so later changes to the caller's list do not reach the
        // adapter.
        val list = this.items
        list.clear()
        if (items != null) {
            list.addAll(items)
        }
        notifyDataSetChanged()
    }

    abstract fun getDelegate(viewType: Int): H

    open fun onSectionSelected(position: Int) {
        // Default implementation: nothing
    }

    final override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The delegate mode binds only through DelegateHolder, so any other holder is
        // rejected instead of being left silently unbound.
        if (holder !is DelegateHolder) {
            throw IllegalArgumentException("The ViewHolder item must extend BaseViewHolder")
        }
        val item = items[position]
        val delegate = holder.delegate
        delegate.onBindPayload(position, item)
        // Both listeners are replaced on every bind, so a recycled view always reports the
        // position it was last bound to.
        holder.itemView.setOnClickListener(HolderClickListener(delegate, this, position))
        holder.itemView.setOnLongClickListener(LongClickDispatcher(this, position, 3))
    }

    /**
     * Only delegates receive the viewType argument.
     */
    final override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val delegate = getDelegate(viewType)
        val view = delegate.createView(parent)
        return DelegateHolder(view, delegate)
    }
}
