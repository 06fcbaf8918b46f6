package app.home.center

import android.content.Context
import androidx.core.view.ViewCompat
import androidx.recyclerview.R
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.views.HomeCenterControllerView
import centercontrol.SettingsLauncher
import grid.SpanSize
/* ControllerStorage.save = SettingsLauncher.saveGridOrder: import helpers.ControllerStorage */
import java.util.Collections

/**
 * DragCallback that controls the behavior of drag and drop operations.
 *
 * @property adapter The adapter of the RecyclerView to which this callback is attached
 */
class DragCallback(val adapter: HomeCenterAdapter2) : ItemTouchHelper.Callback() {
    var dragStartTime: Long = 0
    var dragEnabled: Boolean = true
    var dragFlags: Int = -1

    /**
     * Resets the dragged view and restores the saved item order when an item
     * spanning several rows ends up starting on the last row.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val itemView = viewHolder.itemView

        // Restore elevation
        val tag = itemView.getTag(R.id.item_touch_helper_previous_elevation)
        if (tag is Float) {
            ViewCompat.setElevation(itemView, tag)
        }
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null)

        // Reset visual state
        itemView.translationX = 0f
        itemView.translationY = 0f
        viewHolder.itemView.alpha = 1.0f
        viewHolder.itemView.scaleX = 1.0f
        viewHolder.itemView.scaleY = 1.0f

        // These values are reset here so that the next drag starts without leftover state.
        dragFlags = -1
        dragStartTime = 0

        val rv = adapter.recyclerView
        if (rv != null) {
            val h = rv.height
            if (h > 0) {
                // Integer division is used here. A height of 1400 px gives 200 px rows, so a view
                // whose top is at 1200 px falls in row 6, the last of the seven.
                val rowPx = h / DEFAULT_ROWS

                val childCount = rv.childCount
                for (i in 0 until childCount) {
                    val v = rv.getChildAt(i) ?: continue

                    val pos = rv.getChildViewHolder(v).adapterPosition
                    if (pos < 0) continue
                    // This assumes the adapter keeps its items in a plain list.
                    val items = adapter.items
                    if (pos >= items.size) continue

                    val type = items[pos].type
                    // Only span.rows matters below; every type not listed counts as a single cell.
                    val span = when (type) {
                        HomeCenterControllerType.NETWORK_GROUP,
                        HomeCenterControllerType.MUSIC -> SpanSize(2, 2)
                        HomeCenterControllerType.BRIGHTNESS,
                        HomeCenterControllerType.VOLUME -> SpanSize(1, 2)
                        HomeCenterControllerType.DO_NOT_DISTURB -> SpanSize(2, 1)
                        else -> SpanSize(1, 1)
                    }

                    // An item taller than one row may not start on the last row
                    if (span.rowSpan > 1 && v.top / rowPx >= (DEFAULT_ROWS - 1)) {
                        // settings holds the order saved before the drag. The whole list is
                        // restored, the user is shown a message, and the restored order is saved.
                        val snapshot = adapter.settings
                        if (snapshot != null) {
                            items.clear()
                            items.addAll(snapshot)
                            adapter.notifyDataSetChanged()

                            val host = adapter.host
                            val context = host.context as Context
                            val message = context.getString(com.prisanex.app.R.string.center_controller_drop_refused)
                            val controllerView = host.view as HomeCenterControllerView
                            controllerView.messageListener?.setControllerText(message)
                            val list = Collections.unmodifiableList(
                                HomeCenterControllerView.adapterOf(controllerView).dataHolder as ArrayList<HomeCenterControllerModel>
                            )
                            if (list != null) {
                                SettingsLauncher.saveGridOrder(context, list)
                            }
                        }
                        // The snapshot is cleared on every path, so each drag takes a fresh one.
                        // Only the first offending item is acted on.
                        adapter.settings = null
                        return
                    }
                }
            }
        }

        adapter.settings = null
    }

    /**
     * Returning 0 stops disabled lists and placeholder cells from being dragged at all.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return if (!dragEnabled) {
            0
        } else if (viewHolder.itemViewType == HomeCenterControllerType.PLACEHOLDER.value) {
            0
        } else {
            // Drag in all four directions, no swipe.
            983055
        }
    }

    /** A drag takes a snapshot of the order first (clearView puts it back if the drop is refused). */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && adapter.settings == null) {
            adapter.settings = ArrayList(adapter.items)
        }
    }

    /** A dragged tile swaps places with the tile it is over (placeholders included). */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        if (from < 0 || to < 0) return false
        Collections.swap(adapter.items, from, to)
        adapter.notifyItemMoved(from, to)
        if (from < to - 1) adapter.notifyItemMoved(to - 1, from)
        else if (from > to + 1) adapter.notifyItemMoved(to + 1, from)
        return true
    }

    /** The movement flags allow no swipe, so ItemTouchHelper never calls this. */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    companion object {
        /** Number of rows the RecyclerView height is split into. */
        private const val DEFAULT_ROWS: Int = 7
    }
}
