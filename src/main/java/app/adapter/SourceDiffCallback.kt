package app.adapter

import com.prisanex.app.model.SourceBrief

class SourceDiffCallback(
    private val oldList: List<SourceBrief>,
    private val newList: ArrayList<SourceBrief>
) : androidx.recyclerview.widget.d_2() {

    // Size of the old list
    override fun k(): Int = this.oldList.size

    // Size of the new list
    override fun j(): Int = this.newList.size

    // Items are the same when their keys match
    override fun c(oldItemPosition: Int, newItemPosition: Int): Boolean =
        this.oldList[oldItemPosition].key == this.newList[newItemPosition].key

    // Contents are always treated as changed
    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Always false, so every item present in both lists is reported changed and gets the
        // payload below.
        return false
    }

    // Payload for changed items
    override fun i(oldItemPosition: Int, newItemPosition: Int): Any? {
        // SourceListAdapter handles this payload by rebinding click listeners to the item's
        // current position.
        return "payload_position"
    }
}
