/*
 * Starts an item drag as soon as a finger goes down on a non-placeholder tile, but only while
 * owner.animationsEnabled is true. onInterceptTouchEvent always returns false, so the RecyclerView
 * and its children still receive every event, and this listener's onTouchEvent is never called.
 */
package app.home.center

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elbelix.widget.wallpaper.R
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType

class DragTouchListener(val owner: HomeCenterAdapter2) : RecyclerView.OnItemTouchListener {

    /**
     * Reused on every down event to hold the switch's bounds.
     */
    val hitRect = Rect()

    override fun onInterceptTouchEvent(
        rv: RecyclerView, e: MotionEvent
    ): Boolean {
        // This listener acts only while owner.animationsEnabled is true, the opposite of
        // LongPressTouchListener.
        if (!owner.animationsEnabled) return false

        if (e.action == MotionEvent.ACTION_DOWN) {
            val view = rv.findChildViewUnder(e.x, e.y) ?: return false

            // Touches on the switch are left to the item itself
            val switchView = view.findViewById<View>(R.id.home_controller_switch)
            if (switchView != null && switchView.width > 0) {
                switchView.getHitRect(hitRect)
                // getHitRect gives bounds in the item's own coordinates, so the event is shifted
                // by the item's offset. For example, e.x 250 on an item at left 200 gives localX
                // 50.
                val localX = (e.x - view.left).toInt()
                val localY = (e.y - view.top).toInt()
                if (hitRect.contains(localX, localY)) return false
            }

            val vh = rv.getChildViewHolder(view)
            if (vh.itemViewType != HomeCenterControllerType.PLACEHOLDER.value) {
                val layoutManager = owner.gridLayoutManager
                if (layoutManager != null) {
                    layoutManager.startDrag(vh)
                }
            }
        }
        return false
    }

    override fun onTouchEvent(
        rv: RecyclerView, e: MotionEvent
    ) {
    }

    override fun onRequestDisallowInterceptTouchEvent(z: Boolean) {}
}
