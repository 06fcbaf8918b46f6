/*
 * Handles drag-and-drop between mask views. While a drag hovers over a view it dims that view. On
 * drop it updates the activity's wallpaper index map and swaps the images of the two matching
 * modes. The dragged view arrives as the drag's local state, and the drop target is the dragTarget
 * this listener was built with, so both are identified by their mapIndex.
 */
package app.widget

import android.view.DragEvent
import android.view.View
import android.widget.ImageView
import com.prisanex.app.activity.DiyWallpaperActivity
import com.prisanex.app.model.DiyLiveImageMode

/**
 * Drag拖放监听, 块拖动时改变位置索引
 */
class ImageDragListener(val dragTarget: EditableMaskView) : View.OnDragListener {
    /**
     * Returning true for each listed action, including ACTION_DRAG_STARTED, keeps this view
     * receiving events for the drag; all other actions return false.
     */
    override fun onDrag(v: View, event: DragEvent): Boolean {
        val view = v as ImageView
        var dragHandled = true
        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
                view.alpha = 0.7f
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                view.alpha = 1f
            }
            DragEvent.ACTION_DROP -> {
                val dragView = event.localState
                if (dragView is EditableMaskView) {
                    val callback = this@ImageDragListener.dragTarget.context
                    callback?.apply {
                        val fromIndex = dragView.mapIndex
                        val toIndex = this@ImageDragListener.dragTarget.mapIndex
                        val activity = this as DiyWallpaperActivity
                        activity.apply {
                            with(liveWallpaperModel) {
                                this?.updateDragIndexMap(fromIndex, toIndex)
                            }
                            scheduleRefresh(true)
                            val sourceMode: DiyLiveImageMode? = modeList.firstOrNull { it.index == fromIndex }
                            val targetMode: DiyLiveImageMode? = modeList.firstOrNull { it.index == toIndex }
                            // For example, dropping the mask with index 2 onto index 0 swaps the
                            // images of the modes whose index is 2 and 0, then selects the list
                            // position of the index-2 mode.
                            if(sourceMode!=null && targetMode!=null){
                                val tempImg = sourceMode.img
                                sourceMode.img = targetMode.img
                                targetMode.img = tempImg
                                modeList.indexOf(sourceMode).let {
                                    selectModeItem(it)
                                }

                            }

                        }

                    }
                }
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                view.alpha = 1f
            }
            else -> dragHandled = false
        }
        return dragHandled
    }

}
