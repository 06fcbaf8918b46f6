/*
 * Shows a PAG animation on top of two still images that stand for an open and a closed state.
 * loadImages fills the two images through Glide. selectAnimation stores the animation file and
 * shows exactly one image. playAnimation then hides both images and plays that stored file. Call
 * selectAnimation before playAnimation: if no file is stored, the listener's onControllerAction
 * runs instead of an animation. The disabled flag turns both calls into no-ops, and detached
 * follows the window attach state.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.centercontroller.callbacks.FallbackListener
import app.centercontroller.callbacks.PagAnimationListener
import com.bumptech.glide.Glide
import com.monti.lib.pag.PagAnimationView
import com.smaato.sdk.core.remoteconfig.publisher.b_2
import com.elbelix.widget.wallpaper.centercontroller.R
import java.io.File
import org.libpag.PAGView

class AnimationImageView(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr, 0) {
    // a: PAG animation view, b: close image, c: open image
    private val views: b_2

    var mAnimation: File? = null

    var openImage : File ?= null
    var closeImage: File ?= null

    @set:JvmName("setDetachedFlag") // View has a setDetached(boolean) of its own
    var detached = false

    var listener : FallbackListener?= null

    var disabled = false

    init {
        // The view is inflated without attaching it, then added by hand, so it becomes this
        // layout's only child.
        val root = LayoutInflater.from(context).inflate(R.layout.i_view_animation_image, this, false)
        addView(root)

        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Each lookup throws a NullPointerException that names the resource if the layout lacks
        // that id.
        val pagView = ViewBindings.findChildViewById(root, R.id.pag_view) as PagAnimationView? ?: missingView(R.id.pag_view)
        val ivCloseImage = ViewBindings.findChildViewById(root, R.id.iv_close_image) as ImageView? ?: missingView(R.id.iv_close_image)
        val ivOpenImage = ViewBindings.findChildViewById(root, R.id.iv_open_image) as ImageView? ?: missingView(R.id.iv_open_image)

        views = b_2(pagView, ivCloseImage, ivOpenImage)

        // A repeat count of 1 makes each play call run the animation once.
        pagView.setRepeatCount(1)
        pagView.addListener(PagAnimationListener(this))

    }
    fun loadImages(
        openImage: File?,
        closeImage: File?,
    ) {
        this.openImage = openImage
        this.closeImage = closeImage

        // The open image goes into c and the close image into b, matching the slots used by
        // selectAnimation.
        Glide.with(context).load(openImage).into(views.c as ImageView)
        Glide.with(context).load(closeImage).into(views.b as ImageView)
    }

    fun selectAnimation(
        animation: File?,
        isOpenFlag: Boolean,
    ) {

        // When disabled, the stored animation and the image visibility are left unchanged.
        if (disabled)
            return

        mAnimation = animation
       // INVISIBLE rather than GONE keeps the hidden image's space in the layout.
       if(isOpenFlag){
            (views.c as ImageView).visibility = View.VISIBLE
            (views.b as ImageView).visibility = View.INVISIBLE
        }else{

           (views.c as ImageView).visibility = View.INVISIBLE
           (views.b as ImageView).visibility = View.VISIBLE
        }
    }

    fun playAnimation() {
        if (disabled)
            return

        (views.c as ImageView).visibility = INVISIBLE
        (views.b as ImageView).visibility = INVISIBLE
        // The property is copied to a local so the null check holds through setPath.
        val animation = mAnimation
        // With no animation selected, both images stay hidden and the fallback listener is
        // notified.
        if (animation != null) {
            val pag: PAGView = views.a as PagAnimationView
            pag.setPath(animation.path)
            pag.play()
        } else
            listener?.onControllerAction()

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
        (views.a as PagAnimationView).clearAnimation()
    }

}
