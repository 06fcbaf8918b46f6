/*
 * Shows a click-guide overlay made of a PAG animation, guide text and a skip label. Touches pass
 * through only inside a highlight rectangle anchored to the animation view. The rectangle's
 * offsets and size are dp values, converted to pixels on each touch relative to the anchor's
 * position on screen. Skip clicks go to skipListener. On detach, the animation stops and the
 * rectangle is dropped, which ends the pass-through.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import app.executor.StringResolver
import app.media.TaggedDelegate
import app.centercontroller.callbacks.HighlightRect
import dimens.AppContextHolder
import actions.ControllerAction

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.elbelix.widget.wallpaper.centercontroller.R
import com.monti.lib.pag.PagAnimationView

class SecondGuideOverlayView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    @JvmField
    var skipListener: ControllerAction? = null
    @JvmField
    var guideCompleteListener: ControllerAction? = null
    @JvmField
    val views: TaggedDelegate
    @JvmField
    var highlightRect: HighlightRect? = null

    companion object {
        const val DEFAULT_STYLE = 0
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.click_guide_layout, this, false)
        addView(view)

        val id1 = R.id.img_click
        val p = ViewBindings.findChildViewById<ImageView>(view, id1) ?: missingView(view, id1)
        val id2 = R.id.m_pag_tip
        val p2 = ViewBindings.findChildViewById<PagAnimationView>(view, id2) ?: missingView(view, id2)
        val id3 = R.id.gu_decoration
        val p3 = ViewBindings.findChildViewById<View>(view, id3) ?: missingView(view, id3)
        val id4 = R.id.gu_text
        val p4 = ViewBindings.findChildViewById<TextView>(view, id4) ?: missingView(view, id4)
        val id5 = R.id.txt_skip
        val p5 = ViewBindings.findChildViewById<TextView>(view, id5) ?: missingView(view, id5)
        val constraintLayout = view as ConstraintLayout

        // Keeps the animation, decoration, guide text and skip label together;
        // onDetachedFromWindow reads the animation back through animationView.
        val namedValue = TaggedDelegate(p2, p3, p4, p5)

        views = namedValue

        p5.setOnClickListener {
            skipListener?.perform()
        }

        // The guide text is resolved through StringResolver rather than set from the resource id
        // directly.
        p4.setText(StringResolver.resolve(context, R.string.string_guide_entrance))

        // Anchored to the PAG view; dispatchTouchEvent reads the rectangle's left, top, width and
        // height as dp.
        highlightRect = HighlightRect(
            p2,
            17, 18, 65, 144
        )
    }

    private fun missingView(rootView: View, id: Int): Nothing {
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }

    /**
     * Uses raw screen coordinates to match getLocationOnScreen. Example: anchor at (100, 400),
     * left 10dp, top 20dp, width 50dp, height 30dp, density 2 gives a box from x 120 to 220 and y
     * 440 to 500; a touch at (150, 450) returns false, so it is left for views below.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val rect = highlightRect
        if (rect != null) {
            val x = ev.rawX
            val y = ev.rawY
            val location = IntArray(2)
            val targetView = rect.anchor
            targetView.getLocationOnScreen(location)
            val left = location[0] + AppContextHolder.dpToPx(
                context,
                rect.left
            )
            val top = location[1] + AppContextHolder.dpToPx(
                context,
                rect.top
            )
            val width = AppContextHolder.dpToPx(context, rect.width)
            val height = AppContextHolder.dpToPx(context, rect.height)

            // Touches inside the highlighted area are not consumed by the overlay.
            if (x >= left && x <= left + width && y >= top && y <= top + height) {
                ev.action
                return false
            }
        }
        // The children's result is ignored; returning true consumes every touch outside the box,
        // so views underneath never get it.
        super.dispatchTouchEvent(ev)
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops and clears the animation when the overlay leaves the window; skipListener is not
        // cleared here.
        val view = views.animationView as PagAnimationView
        view.stop()
        view.clearAnimation()
        guideCompleteListener = null
        highlightRect = null
    }

    fun setOnGuideCompleteListener(listener: ControllerAction) {
        guideCompleteListener = listener
    }

    fun setOnSkipListener(listener: ControllerAction) {
        skipListener = listener
    }
}
