/*
 * Base RecyclerView adapter whose item store is chosen by the constructor: either a plain
 * ArrayList, or an AsyncListDiffer that reports changes through AdapterListUpdateCallback.
 * Subclasses supply a CenterItemHolder per view type. onCreateViewHolder inflates that holder's
 * layout and wraps it in a HomeCenterViewHolder, and onBindViewHolder passes each item to the
 * holder's onBindPayload.
 */
package app.home.center

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.V_2

/**
 * In mode 0 the items are kept in a plain list; in mode 1 submitted lists are
 * diffed in the background.
 */
abstract class BaseListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val mode: Int
    /**
     * Each method casts this to the store it expects, so a method reached with the other store
     * fails with ClassCastException.
     */
    val dataHolder: Any

    constructor() : super() {
        mode = 0
        dataHolder = ArrayList<Any>()
    }

    constructor(diffCallback: DiffUtil.ItemCallback<*>) : super() {
        mode = 1
        val listener = V_2(this)
        val differ = AsyncListDiffer(
            AdapterListUpdateCallback(this),
            AsyncDifferConfig.Builder(diffCallback as DiffUtil.ItemCallback<Any>).build()
        )
        dataHolder = differ
        differ.addListListener(listener)
    }

    abstract fun createHolder(i: Int): CenterItemHolder

    fun getItem(i: Int): Any {
        // Needs the mode 1 constructor. It reads the differ's currentList, which changes only
        // after a submitted list has been diffed.
        return (dataHolder as AsyncListDiffer<Any>).currentList[i]
    }

    fun submitList(list: List<Any>?) {
        (dataHolder as AsyncListDiffer<Any>).submitList(list)
    }

    final override fun getItemCount(): Int {
        return when (mode) {
            0 -> (dataHolder as ArrayList<*>).size
            else -> (dataHolder as AsyncListDiffer<*>).currentList.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder !is HomeCenterViewHolder) {
            throw IllegalArgumentException("The ViewHolder item must extend BaseViewHolder")
        }
        // Reads from the plain list, so binding expects the mode 0 store.
        val data = (dataHolder as ArrayList<Any>)[i]
        val homeGridPresenter = holder.itemHolder
        homeGridPresenter.onBindPayload(i, data)
        /* WAITS for clicks.ItemClickListener / adapters.PositionLongClickListener (in no file of the first commit; the panel's tiles set their own listeners).
        holder.itemView.setOnClickListener(ItemClickListener(homeGridPresenter, this, i))
        holder.itemView.setOnLongClickListener(PositionLongClickListener(this, i, 1))
        */
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val itemHolder = createHolder(i)
        // attachToRoot is false because RecyclerView adds the returned view itself. itemView and
        // context are set before the holder is wrapped, so onBindPayload can use them.
        val view = LayoutInflater.from(viewGroup.context).inflate(itemHolder.getLayoutId(), viewGroup, false)
        itemHolder.itemView = view
        itemHolder.context = viewGroup.context
        return HomeCenterViewHolder(view, itemHolder)
    }
}
