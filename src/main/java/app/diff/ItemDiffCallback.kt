package app.diff

import androidx.recyclerview.widget.DiffUtil
import com.prisanex.app.model.SourceBrief

/**
 * The list adapters' item comparison: two SourceBrief rows are the same item when their keys match
 * (other rows when they are equal); contents are the same when the rows are equal.
 */
class ItemDiffCallback(@JvmField val kind: Int) : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        if (oldItem is SourceBrief && newItem is SourceBrief) oldItem.key == newItem.key else oldItem == newItem

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
