package app.centercontroller.callbacks

import android.content.ClipData
import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.widget.EditableMaskView
import app.widget.TransformLayout
import com.elbelix.widget.wallpaper.centercontroller.views.HomeCenterControllerView
/* Imports of the kinds that are not in this build (see each kind):
import com.common.firebase.remoteconfig.validation.customview.ClickableHorizontalScrollView
import com.yalantis.ucrop.view.GestureCropImageView
import zoom.ZoomToPointRunnable
*/

/**
 * One listener serves several views. The selector picks the behaviour, and each branch casts view
 * to the type it expects; other selectors fall back to the default gesture handling.
 * Main code constructs kinds 0 (HomeCenterControllerView: the panel grid's edit mode) and 1
 * (TransformLayout: a long press on the DIY block's frame starts the block's drag); kinds 2 (uCrop)
 * and 3 (admin config search) are kept as text below.
 */
class TapGestureListener(
    val view: View,
    val selector: Int
) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        return when (selector) {
            /* SDK branch (uCrop's GestureCropImageView, kind 2): its classes are not in this build.
            2 -> {
                val gestureCropImageView = view as GestureCropImageView
                val c = gestureCropImageView.doubleTapTargetScale
                val x = e.x
                val y = e.y
                // The target scale is capped at maxScale, and the runnable gets the start scale
                // and the delta. For example, current 1.0, target 3.0 and max 2.5 give a delta of
                // 1.5.
                val zVarFCoerceAtMost = if (c > gestureCropImageView.maxScale) gestureCropImageView.maxScale else c
                val currentScale = gestureCropImageView.currentScale
                gestureCropImageView.post(
                    ZoomToPointRunnable(gestureCropImageView, currentScale, zVarFCoerceAtMost - currentScale, x, y)
                        .apply { gestureCropImageView.v = this }
                )
                super.onDoubleTap(e)
            }
            */
            else -> super.onDoubleTap(e)
        }
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return when (selector) {
            0 -> {
                val controllerView = view as HomeCenterControllerView
                var handled = false
                // The tap is only handled in edit mode; outside it, false is returned.
                if (controllerView.isEditMode()) {
                    val buttonContainer: View = controllerView.binding.btnAddControl
                    if (buttonContainer.visibility == View.VISIBLE) {
                        val iArr2 = IntArray(2)
                        // Raw event coordinates are compared against screen positions, so both
                        // sides use the same space.
                        buttonContainer.getLocationOnScreen(iArr2)
                        val f = e.rawX
                        val f2 = e.rawY
                        val left = iArr2[0]
                        if (f >= left && f <= buttonContainer.width + left) {
                            val top = iArr2[1]
                            // Taps on the visible button container are left to it
                            if (f2 >= top && f2 <= buttonContainer.height + top) {
                                return handled
                            }
                        }
                    }
                    val viewPager2 = controllerView.binding.recyclerView
                    val location = IntArray(2)
                    viewPager2.getLocationOnScreen(location)
                    // Raw coordinates are moved into the list's local space by subtracting its
                    // screen origin.
                    val child = viewPager2.findChildViewUnder(e.rawX - location[0], e.rawY - location[1])
                    // A tap on empty space or a placeholder leaves edit mode and is consumed,
                    // while a tap on a real item returns false.
                    if (child == null || controllerView.isPlaceholderView(child)) {
                        controllerView.exitEditMode()
                        handled = true
                    }
                }
                handled
            }
            /* WAITS for ClickableHorizontalScrollView (admin config search, not in this build): kind 3
            3 -> {
                (view as ClickableHorizontalScrollView).onSingleTapListener?.onSingleTap()
                true
            }
            */
            else -> super.onSingleTapUp(e)
        }
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return when (selector) {
            /* SDK branch (uCrop's GestureCropImageView, kind 2): its classes are not in this build.
            2 -> {
                (view as GestureCropImageView).d(-distanceX, -distanceY)
                true
            }
            */
            else -> super.onScroll(e1, e2, distanceX, distanceY)
        }
    }

    override fun onLongPress(e: MotionEvent) {
        when (selector) {
            0 -> {
                val controllerView = view as HomeCenterControllerView
                // Edit mode is only entered if the touch moved no more than touchSlop and edit
                // mode is not already on.
                if (!(Math.abs(controllerView.lastTouchY - controllerView.touchDownY) > controllerView.doubleTouchSlop) &&
                    !controllerView.isEditMode()
                ) {
                    val viewPager2 = controllerView.binding.recyclerView
                    val location = IntArray(2)
                    viewPager2.getLocationOnScreen(location)
                    val child = viewPager2.findChildViewUnder(e.rawX - location[0], e.rawY - location[1])
                    if (child == null || controllerView.isPlaceholderView(child)) {
                        controllerView.performHapticFeedback(0)
                        controllerView.enterEditMode()
                    }
                }
            }
            1 -> {
                val cropImageScaleView = view as TransformLayout
                // Long presses during a pinch start no drag.
                if (!cropImageScaleView.pinching) {
                    val listener = cropImageScaleView.transformListener
                    if (listener != null) {
                        val dragHandler = listener as EditableMaskView
                        val data = ClipData.newPlainText("image", "")
                        val imageBinding = dragHandler.binding
                        val dragShadow = View.DragShadowBuilder(imageBinding.image)
                        val imageView = imageBinding.image
                        // The handler travels with the drag as its local state
                        if (Build.VERSION.SDK_INT >= 24) {
                            // startDragAndDrop exists from API 24; older versions use startDrag
                            // with the same arguments.
                            imageView.startDragAndDrop(data, dragShadow, dragHandler, 0)
                        } else {
                            imageView.startDrag(data, dragShadow, dragHandler, 0)
                        }
                    }
                }
            }
            else -> super.onLongPress(e)
        }
    }

    override fun onDown(e: MotionEvent): Boolean {
        return when (selector) {
            // Returning true from onDown lets GestureDetector go on to deliver the later events,
            // such as onSingleTapUp.
            /* WAITS for ClickableHorizontalScrollView (admin config search, not in this build): kind 3
            3 -> true
            */
            else -> super.onDown(e)
        }
    }

}
