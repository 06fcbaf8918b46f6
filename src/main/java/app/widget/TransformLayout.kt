/*
 * Hosts a transform frame made of a mask image, an image and a rotate handle, and exposes touch,
 * scale and rotation state as @JvmField fields. The constructor inflates the frame and checks that
 * all three children exist. It then attaches a tap gesture detector, plus separate touch listeners
 * for the layout and for the rotate handle. syncToTarget copies the layout's current scale,
 * rotation and translation onto the registered EditableMaskView's image and marks that view as
 * changed, so the mask mirrors the frame.
 */
package app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.TransformBinding
import app.centercontroller.callbacks.TapGestureListener
import com.prisanex.app.R
import kotlin.math.sqrt

class TransformLayout : ConstraintLayout {
    val binding: TransformBinding
    @JvmField val gestureDetector: GestureDetector
    @JvmField val tapTimeout = 300L
    /**
     * The system-scaled distance in pixels a touch may travel before it counts as a move, read
     * once from the context during construction.
     */
    @JvmField val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    var transformListener: MaskEditable? = null

    /**
     * 触摸点和缩放(含旋转)变化数据
     */
    @JvmField var downX = 0f
    @JvmField var downY = 0f
    @JvmField var startX = 0f
    @JvmField var startY = 0f
    @JvmField var lastX = 0f
    @JvmField var lastY = 0f
    @JvmField var startAngle = 0f
    @JvmField var lastAngle = 0f
    @JvmField var startSpan = 0f
    @JvmField var lastSpan = 0f

    @JvmField var minScale = 0f
    @JvmField var maxScale = 0f
    /**
     * Starts at 1, the unscaled size, while minScale and maxScale start at 0.
     */
    @JvmField var scale = 1f
    @JvmField var rotationFactor = 1f

    @JvmField var pinching = false
    @JvmField var spanDelta = 0f
    @JvmField var animDuration = 0L


    @JvmField val rotateThreshold = 0.2f
    @JvmField val scaleThreshold = 10f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The view is inflated with attachToRoot false and then added explicitly, so it becomes a
        // child of this layout and the lookups below search inside it.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_transform, this, false)
        addView(view)

        // Each required child must exist in the inflated layout
        val maskView = ViewBindings.findChildViewById(view, R.id.editable_mask_view) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.editable_mask_view)
            )
        val imageView = ViewBindings.findChildViewById(view, R.id.image_view) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.image_view)
            )
        val rotateHandle = ViewBindings.findChildViewById(view, R.id.rotate_handle) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.rotate_handle)
            )

        binding = TransformBinding(
            maskView,
            imageView,
            rotateHandle
        )
        gestureDetector = GestureDetector(context, TapGestureListener(this, 1))
        setOnTouchListener(GestureTouchListener(this, 0))
        binding.rotateHandle.setOnTouchListener(GestureTouchListener(this, 1))
    }

    /**
     * Does nothing until a listener is set, and the listener must be an EditableMaskView or the
     * cast throws ClassCastException.
     */
    fun syncToTarget() {
        transformListener?.let { listener ->
            val currentScaleX = scaleX
            val currentScaleY = scaleY
            val currentRotation = rotation
            val currentTranslationX = translationX
            val currentTranslationY = translationY
            val target = listener as EditableMaskView
            val targetView = target.binding.image
            targetView.scaleX = currentScaleX
            targetView.scaleY = currentScaleY
            targetView.rotation = currentRotation
            targetView.translationX = currentTranslationX
            targetView.translationY = currentTranslationY
            target.change = true
        }
    }

    fun setOnTransformChangedListener(listener: MaskEditable) {
        transformListener = listener
    }

    companion object {
        @JvmStatic
        fun pointerDistance(event: MotionEvent): Float {
            val dx = event.getX(1) - event.getX(0)
            val dy = event.getY(1) - event.getY(0)
            return sqrt(dx * dx + dy * dy)
        }
    }
}
