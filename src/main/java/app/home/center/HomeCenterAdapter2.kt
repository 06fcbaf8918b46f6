/*
 * Adapter for a grid of home controller tiles. It picks a row holder by each model's type, derives
 * a 7x4 cell map from where the visible children are laid out, and attaches a long-press listener
 * for dragging. In edit mode the companion starts endless shake animators on each tile's icon and
 * layout. Those animators are kept in two per-view maps, so a later call for the same views
 * cancels them before starting new ones.
 */
package app.home.center

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.N_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.l_2
import function.ControllerAction
import app.bridge.DelegatingHandler
import app.download.RepeatingAnimatorListener
import app.download.TransformAnimationListener
import app.download.ViewAnimationListener
import app.grid.SpanSize
import app.media.HomeCenterBinding
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import task.dispatch.TaskRunner

class HomeCenterAdapter2(
    @JvmField val config: DelegatingHandler,
    @JvmField val host: HomeCenterBinding
) : BaseListAdapter() {

    /** The grid order saved when a drag starts (DragCallback puts it back when a drop is refused). */
    @JvmField
    var settings: ArrayList<HomeCenterControllerModel>? = null
    
    @JvmField
    var gridLayoutManager: N_2? = null
    @JvmField
    var dragCallback: DragCallback? = null
    @JvmField
    var recyclerView: RecyclerView? = null
    
    @JvmField
    var animationsEnabled = false
    /**
     * Reads the base adapter's dataHolder with an unchecked cast, so the list must hold only
     * HomeCenterControllerModel.
     */
    @Suppress("UNCHECKED_CAST")
    val items: ArrayList<HomeCenterControllerModel>
        get() = dataHolder as ArrayList<HomeCenterControllerModel>
    
    /**
     * Keyed by the animated view, so each view has at most one running animator and a rebind
     * replaces it rather than stacking a second one.
     */
    @JvmField
    val _viewAnimators = LinkedHashMap<ImageView, ValueAnimator>()
    @JvmField
    val _layoutAnimators = LinkedHashMap<ConstraintLayout, ValueAnimator>()

    /**
     * BRIGHTNESS and VOLUME share one holder variant. PLACEHOLDER is the only type built as
     * ControllerViewHolder, and any unlisted type falls to the else branch.
     */
    override fun createHolder(viewType: Int): CenterItemHolder{
        return when (viewType) {
            HomeCenterControllerType.NETWORK_GROUP.value -> ControllerItemHolder(this, 8)
            HomeCenterControllerType.MUSIC.value -> ControllerItemHolder(this, 7)
            HomeCenterControllerType.BRIGHTNESS.value, HomeCenterControllerType.VOLUME.value -> ControllerItemHolder(this, 9)
            HomeCenterControllerType.DO_NOT_DISTURB.value -> ControllerItemHolder(this, 5)
            HomeCenterControllerType.PLACEHOLDER.value -> ControllerViewHolder(this)
            else -> ControllerItemHolder(this, 6)
        }
    }

    /**
     * Returns the model type's value, which createHolder switches on, so the two must use the same
     * values.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return item.type.value
    }

    // Maps the visible children onto a 7x4 grid of models, or returns null before layout
    fun buildGridModels(): Array<Array<HomeCenterControllerModel?>>? {
        val recyclerView = this.recyclerView ?: return null
        
        // Seven rows by four columns; cells no child covers stay null.
        val gridGrid = Array(7) { Array<HomeCenterControllerModel?>(4) { null } }
        
        val recyclerHeight = recyclerView.height
        val recyclerWidth = recyclerView.width
        
        if (recyclerHeight <= 0 || recyclerWidth <= 0) return null
        
        // Integer division: a 1400 x 800 list gives 200 px cells both ways.
        val rowH = recyclerHeight / 7
        val colW = recyclerWidth / 4
        
        val itemCount = recyclerView.childCount
        for (childIndex in 0 until itemCount) {
            val child = recyclerView.getChildAt(childIndex) ?: continue
            val holder = recyclerView.getChildViewHolder(child)
            // Children being removed or not yet bound can report a negative position, and those
            // are skipped.
            val adapterPosition = holder.adapterPosition
            
            if (adapterPosition < 0 || adapterPosition >= items.size) continue
            val model = items[adapterPosition]

            // The footprint each type covers, read back below as rowSpan and columnSpan.
            val size = when (model.type) {
                HomeCenterControllerType.NETWORK_GROUP,  HomeCenterControllerType.MUSIC-> SpanSize(2, 2)
                HomeCenterControllerType.BRIGHTNESS, HomeCenterControllerType.VOLUME -> SpanSize(1, 2)
                HomeCenterControllerType.DO_NOT_DISTURB -> SpanSize(2, 1)
                else -> SpanSize(1, 1)
            }
            
            val childTop = child.top
            val childLeft = child.left
            
            // Adds half a cell before dividing, so a child a few pixels off still lands in the
            // right cell. For example, top 390 with rowH 200 gives centerY 490 and row 2, and
            // coerceIn keeps the result inside the grid.
            val centerY = childTop + rowH / 2
            val centerX = childLeft + colW / 2
            
            val startRow = (centerY / rowH).coerceIn(0, 6)
            val startCol = (centerX / colW).coerceIn(0, 3)
            
            // The span is cut at the grid edge, so startRow 6 with rowSpan 2 fills only row 6. A
            // later child overwrites cells an earlier one filled.
            for (r in startRow until min(startRow + size.rowSpan, 7)) {
                for (c in startCol until min(startCol + size.columnSpan, 4)) {
                    gridGrid[r][c] = model
                }
            }
        }
        
        return gridGrid
    }

    fun setupDragListener(dragTarget: View, targetView: View, model: ControllerAction) {
        // The same BooleanRef object goes to both the runnable and the touch listener, so they
        // share one drag flag.
        val dragState = Ref.BooleanRef()
        val longPressRunnable = TaskRunner(dragState, targetView, model, 1)
        dragTarget.setOnTouchListener(LongPressTouchListener(this, dragState, targetView, dragTarget, longPressRunnable))
    }

    companion object {
        /**
         * Resets [view] and [layout] and, while animations are enabled, starts a looping
         * random shake on both; otherwise their animators are forgotten.
         */
        @JvmStatic
        fun updateEditAnimation(adapter: HomeCenterAdapter2, view: ImageView, layout: ConstraintLayout) {
            val enabled = adapter.animationsEnabled
            val layoutAnimators = adapter._layoutAnimators
            val viewAnimators = adapter._viewAnimators

            // Cancelling and resetting every transform first lets repeated calls start from an
            // unscaled, unrotated pose.
            viewAnimators[view]?.cancel()
            view.translationX = 0f
            view.translationY = 0f
            view.scaleX = 1f
            view.scaleY = 1f
            view.rotation = 0f
            layoutAnimators[layout]?.cancel()
            layout.translationX = 0f
            layout.translationY = 0f
            layout.scaleX = 1f
            layout.scaleY = 1f
            layout.rotation = 0f

            if (!enabled) {
                viewAnimators.remove(view)
                layoutAnimators.remove(layout)
                return
            }

            // This always evaluates to 7, so each cycle lasts 1000 / 7, truncated to 142 ms. The
            // listener periods below come to 7/4, 7/2 and 7/7.
            val maxFrequency = max(4f, max(2f, 7f))
            val duration = (1000f / maxFrequency).toLong()
            val random = kotlin.random.Random

            // FloatRef boxes let both listeners read the same from/to values rather than copies.
            val fromX = Ref.FloatRef()
            val fromY = Ref.FloatRef()
            val toX = Ref.FloatRef()
            // nextFloat in [0, 1) maps to [-1.5, 1.5) px. Scale targets fall in [0.99, 1.01) and
            // rotation targets in [-4, 4) degrees.
            toX.element = random.nextFloat() * 1.5f * 2 - 1.5f
            val toY = Ref.FloatRef()
            toY.element = random.nextFloat() * 1.5f * 2 - 1.5f
            val translationElapsed = Ref.FloatRef()
            val translationPeriod = maxFrequency / 4f
            val fromScale = Ref.FloatRef()
            fromScale.element = 1f
            val toScale = Ref.FloatRef()
            toScale.element = random.nextFloat() * 0.01f * 2 - 0.01f + 1f
            val scaleElapsed = Ref.FloatRef()
            val fromRotation = Ref.FloatRef()
            val toRotation = Ref.FloatRef()
            toRotation.element = random.nextFloat() * 4f * 2 - 4f
            val rotationElapsed = Ref.FloatRef()

            val viewAnimator = ValueAnimator.ofFloat(0f, 1f)
            viewAnimator.duration = duration
            viewAnimator.interpolator = LinearInterpolator()
            viewAnimator.repeatCount = ValueAnimator.INFINITE
            viewAnimator.addUpdateListener(
                TransformAnimationListener(view, fromX, toX, fromY, toY, fromScale, toScale, fromRotation, toRotation)
            )
            viewAnimator.addListener(
                RepeatingAnimatorListener(
                    translationElapsed, translationPeriod, fromX, toX, fromY, toY,
                    scaleElapsed, maxFrequency / 2f, fromScale, toScale,
                    rotationElapsed, maxFrequency / 7f, fromRotation, toRotation
                )
            )
            viewAnimator.start()
            // Stored so that the next call for this view cancels it at the reset step.
            viewAnimators[view] = viewAnimator

            val layoutToX = Ref.FloatRef()
            // Layout offsets fall in [-2, 2) px.
            layoutToX.element = random.nextFloat() * 2f * 2 - 2f
            val layoutToY = Ref.FloatRef()
            layoutToY.element = random.nextFloat() * 2f * 2 - 2f
            val layoutFromX = Ref.FloatRef()
            val layoutFromY = Ref.FloatRef()

            val layoutAnimator = ValueAnimator.ofFloat(0f, 1f)
            // The layout shakes on its own fixed 200 ms cycle, separate from the icon's cycle.
            layoutAnimator.duration = 200L
            layoutAnimator.interpolator = LinearInterpolator()
            layoutAnimator.repeatCount = ValueAnimator.INFINITE
            layoutAnimator.addUpdateListener(
                ViewAnimationListener(layout, layoutFromX, layoutToX, layoutFromY, layoutToY, 0)
            )
            layoutAnimator.addListener(l_2(layoutFromX, layoutToX, layoutFromY, layoutToY))
            layoutAnimator.start()
            layoutAnimators[layout] = layoutAnimator
        }
    }
}
