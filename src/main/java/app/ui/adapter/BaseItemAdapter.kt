package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DelegateHolder
import app.dispatch.LongClickDispatcher
import app.home.center.CenterItemHolder
import app.media.impl.MediaControllerImpl
import app.messaging.GroupHolder
import app.messaging.GroupHost
import app.messaging.GroupItem
import app.net.ResultDispatcher
import app.playback.PlaybackControllerImpl
import app.wallpaper.ui.ClickHandler2

/**
 * The layout mode is fixed by whichever constructor runs and never changes afterwards. Modes 0 and
 * 1 also need a host of the matching type, because later code casts host to it without checking.
 */
abstract class BaseItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Selects which of the three layouts this adapter serves (0: options, 1: groups, 2: delegates).
    @JvmField
    val viewType: Int
    @JvmField
    var host: Any? = null
    @JvmField
    var items: List<Any?> = ArrayList<Any?>()

    constructor(host: DialogView?) {
        viewType = 0
        this.host = host
    }

    constructor(host: GroupHost?) {
        viewType = 1
        this.host = host
    }

    constructor() {
        viewType = 2
    }

    open fun setItems(items: List<*>?) {
        // This assumes items is still the ArrayList created at construction; assigning any other
        // List to items makes this cast fail. The caller's entries are copied, so later changes to
        // the caller's list do not reach the adapter.
        val list = this.items as ArrayList<Any?>
        list.clear()
        if (items != null) {
            list.addAll(items)
        }
        notifyDataSetChanged()
    }

    abstract fun getDelegate(viewType: Int): CenterItemHolder

    abstract fun filter(str: String?)

    open fun onSectionSelected(position: Int) {
        // Default implementation: nothing
    }

    final override fun getItemCount(): Int {
        // The first two layouts reserve position 0 for a header row.
        return when (viewType) {
            0 -> {
                // The extra row is the header. For example, 3 options give 4 rows. An empty list
                // gives 0 rows, so no header is shown on its own.
                if (items.isEmpty()) 0 else items.size + 1
            }
            1 -> {
                if (items.isEmpty()) 0 else items.size + 1
            }
            else -> {
                (items as ArrayList<*>).size
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> bindOptionHolder(holder as OptionHolder, position)
            1 -> bindGroupHolder(holder as GroupHolder, position)
            else -> {
                // The delegate mode binds only through DelegateHolder, so any other holder is
                // rejected instead of being left silently unbound.
                if (holder !is DelegateHolder) {
                    throw IllegalArgumentException("The ViewHolder item must extend BaseViewHolder")
                }
                val item = (items as ArrayList<*>)[position]
                val delegate = holder.delegate
                delegate.bind(position, item)
                // Both listeners are replaced on every bind, so a recycled view always reports the
                // position it was last bound to.
                holder.itemView.setOnClickListener(ResultDispatcher(delegate, this, position))
                holder.itemView.setOnLongClickListener(LongClickDispatcher(this, position, 3))
            }
        }
    }

    open fun bindOptionHolder(holder: OptionHolder, position: Int) {
        // With no controller, the row is left as it was and keeps whatever it showed before.
        val controller = (host as DialogView).controller ?: return

        if (position == 0) {
            bindHeader(holder)
        } else {
            // Position 0 is the header, so row 1 shows items[0].
            val optionItem = items[position - 1] as OptionItem
            val key = optionItem.info.groupKey
            // An option counts as checked only if its group has an override and its own flag is
            // set. A set flag without an override still shows as unchecked.
            val checked = (controller as PlaybackControllerImpl).selectionParameters().overrides[key] != null &&
                optionItem.info.selectedFlags[optionItem.index]
            holder.textView.text = optionItem.label
            holder.checkView.visibility = if (checked) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener(ClickHandler2(this, controller, key, optionItem, 1))
        }
    }

    open fun bindGroupHolder(holder: GroupHolder, position: Int) {
        val controller = (host as GroupHost).controller ?: return

        if (position == 0) {
            bindGroupHeader(holder)
        } else {
            val groupItem = items[position - 1] as GroupItem
            val key = groupItem.info.groupKey
            val isSelected = (controller as MediaControllerImpl).selectionParameters().overrides[key] != null &&
                groupItem.info.selectedFlags[groupItem.index]

            holder.textView.text = groupItem.label
            holder.checkView.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener(ClickHandler2(this, controller, key, groupItem, 3))
        }
    }

    abstract fun bindHeader(holder: OptionHolder?)

    abstract fun bindGroupHeader(holder: GroupHolder?)

    /**
     * In modes 0 and 1 the adapter's own mode picks the layout, and the viewType argument is
     * ignored. Only delegates receive that argument.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            0 -> {
                val view = LayoutInflater.from((host as DialogView).context).inflate(2131558711, parent, false)
                OptionHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from((host as GroupHost).context).inflate(2131558647, parent, false)
                GroupHolder(view)
            }
            else -> {
                val delegate = getDelegate(viewType)
                val view = delegate.createView(parent)
                DelegateHolder(view, delegate)
            }
        }
    }
}
