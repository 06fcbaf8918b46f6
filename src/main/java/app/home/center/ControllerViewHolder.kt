/*
 * Item holder for the controller tile. Each bind strips click, long-click, focus and touch
 * handling from the tile's root; its touch listener returns false, so no event is consumed there.
 * The switch layout is shown only while controller.animationsEnabled is true.
 */
package app.home.center

import android.view.View
import com.elbelix.widget.wallpaper.R

class ControllerViewHolder(
    val controller: HomeCenterAdapter2
) : CenterItemHolder(0) {

    override fun getLayoutId(): Int = R.layout.center_controller_item_layout

    override fun onAttached() {
    }

    override fun onBindPayload(position: Int, data: Any?) {
        val root = itemView ?: return

        root.apply {
            setOnClickListener(null)
            setOnLongClickListener(null)
            isClickable = false
            isLongClickable = false
            isFocusable = false
            isFocusableInTouchMode = false

            setOnTouchListener { _, _ ->
                false
            }

            root.findViewById<View?>(R.id.home_controller_switch_layout)?.apply {

                alpha = if (controller.animationsEnabled) 1.0f else 0f
            }
        }
    }
}
