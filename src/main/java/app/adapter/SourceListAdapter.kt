/*
 * Lists SourceBrief rows through SourceViewHolder delegates and supports a selection mode. Row
 * updates travel as payloads. "payload_select" refreshes only the selection overlay.
 * "payload_position" is what SourceDiffCallback returns for every row it matches by key, and it
 * only rebinds the click handlers to the row's new position.
 */
package app.adapter

import androidx.recyclerview.widget.J0_2
import app.home.center.CenterItemHolder
import app.ui.adapter.BaseItemAdapter
import app.ui.adapter.HolderClickListener
import app.dispatch.LongClickDispatcher
import com.prisanex.app.model.SourceBrief
import content.type.ContentType

class SourceListAdapter(type: ContentType) : BaseItemAdapter<SourceBrief, CenterItemHolder>() {
    override fun getItemViewType(position: Int): Int = this.sourceType.ordinal

    fun setItems(items: ArrayList<SourceBrief>) {
        // toList copies the current rows so that the callback's old list is not changed by the
        // clear and addAll below.
        val diffCallback = SourceDiffCallback(this.items.toList(), items)
        val diffResult = androidx.recyclerview.widget.d_2.e(diffCallback)
        this.items.clear()
        this.items.addAll(items)
        diffResult.b(androidx.recyclerview.widget.c_2(this))
    }

    /**
     * Turning the mode on or off unselects every item and refreshes all rows with the selection
     * payload; setting the same value does nothing.
     */
    var selectionMode = false
        set(value) {
            if (field == value) return
            field = value
            items.forEach { it.isSelected = false }
            notifyItemRangeChanged(0, items.size, "payload_select")
        }

    private val sourceType: ContentType = type

    /** Told of each row tap after the selection changed (the my-controls page's host). */
    var selectionListener: SelectionListener? = null


    /**
     * A delegate takes the selection mode when it is created, and onBindViewHolder updates it on
     * every bind.
     */
    override fun getDelegate(viewType: Int): CenterItemHolder =
        SourceViewHolder(this.selectionMode, true, sourceType, false, false)

    /**
     * In selection mode a tap flips the item's flag and redraws only that row; the listener is
     * told in either mode.
     */
    override fun onSectionSelected(position: Int) {
        if (selectionMode) {
            val img = items[position]
            img.isSelected = !img.isSelected
            notifyItemChanged(position, "payload_select")
        }
        selectionListener?.onItemClick(position)
    }

    override fun onBindViewHolder(holder: J0_2, position: Int, payloads: MutableList<Any>) {
        val item = (holder as DelegateHolder).delegate
        val imgHolder = item as? SourceViewHolder
        imgHolder?.isSelected = this.selectionMode

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            imgHolder?.updateSelection(items[position])
        } else {
            for (what in payloads) {
                if (what == "payload_select") {
                    imgHolder?.updateSelection(items[position])
                } else if (what == "payload_position") {
                    holder.itemView.setOnClickListener(HolderClickListener(imgHolder, this, position))
                    holder.itemView.setOnLongClickListener(LongClickDispatcher(this, position, 4))
                }
            }
        }
    }
}
