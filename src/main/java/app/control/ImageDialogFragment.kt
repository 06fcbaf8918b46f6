/*
 * Shows a dialog with an image loaded from imageUrl, a close button and a tappable background,
 * after checking that all seven required child views exist in the layout. The caller must set
 * callback and imageUrl before the view is created, because onViewCreated reads both only once. If
 * callback is null, the dialog dismisses straight away. Otherwise it loads the image with Glide
 * and passes close and background taps to DialogCallbackClickListener with actions 0 and 1.
 */
package app.control

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.elbelix.plugin.views.GradientBackgroundView
import com.prisanex.app.R
import com.prisanex.app.view.RoundedCornerImageView
import bindings.CategoryBinding

class ImageDialogFragment: BaseDialogFragment() {

    lateinit var binding: CategoryBinding

    /**
     * Exposed as a plain Java field. A null value at view creation makes the dialog close itself
     * without loading anything.
     */
    @JvmField var callback: DialogCallback? = null

    /**
     * Read only once, in onViewCreated, so setting it after the view exists does not change the
     * image shown.
     */
    var imageUrl: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_watermark_unlock, container, false)
        // Each view that is found moves missingId to the next ID to check. The first null lookup
        // leaves missingId on that view's ID, which getResourceName turns into the text of the
        // thrown exception.
        var missingId = R.id.wallpaper_download
        val background = ViewBindings.findChildViewById(view, R.id.wallpaper_download) as GradientBackgroundView?
        if (background != null) {
            missingId = R.id.close_button
            val closeButton = ViewBindings.findChildViewById(view, R.id.close_button) as ImageView?
            if (closeButton != null) {
                missingId = R.id.ad_choices
                val separator = ViewBindings.findChildViewById(view, R.id.ad_choices) as View?
                if (separator != null) {
                    missingId = R.id.res_image
                    val image = ViewBindings.findChildViewById(view, R.id.res_image) as RoundedCornerImageView?
                    if (image != null) {
                        missingId = R.id.res_image_mask
                        if ((ViewBindings.findChildViewById(view, R.id.res_image_mask) as ImageView?) != null) {
                            missingId = R.id.install_title
                            if ((ViewBindings.findChildViewById(view, R.id.install_title) as TextView?) != null) {
                                missingId = R.id.watermark_ad_icon
                                if ((ViewBindings.findChildViewById(view, R.id.watermark_ad_icon) as ImageView?) != null) {
                                    // Only five views go into the binding. The mask, title and ad
                                    // icon are checked for presence but not kept.
                                    binding = CategoryBinding(view as ConstraintLayout, background, closeButton, separator, image)
                                    dialog?.window?.apply {
                                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                        requestFeature(Window.FEATURE_NO_TITLE)
                                    }
                                    return binding.root as ConstraintLayout
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returning here stops the Glide load and the click setup from running on a dialog that is
        // already being dismissed.
        if (callback == null) {
            dismissAllowingStateLoss()
            return
        }
        
        Glide.with(this).load(imageUrl).into(binding.image as RoundedCornerImageView)

        (binding.closeButton as ImageView).setOnClickListener(DialogCallbackClickListener(this, 0))
        (binding.background as GradientBackgroundView).setOnClickListener(DialogCallbackClickListener(this, 1))
    }
}
