/*
 * Shows a loading dialog whose progress image plays an animated WebP from the app's assets, then
 * starts a DialogCountdownTimer tied to the host activity. The timer is held in the timer field.
 * onViewCreated cancels any earlier timer before starting a new one, and onDetach cancels the
 * current one.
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
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.prisanex.app.R

class LoadingDialogFragment: BaseDialogFragment() {
    lateinit var binding: com.moloco.sdk.internal.publisher.nativead.model.g_2
    @JvmField
    var callback: CompletionListener? = null
    /**
     * Holds the running countdown so it can be cancelled on detach or when the view is created
     * again.
     */
    var timer: DialogCountdownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_ad_loading, container, false)
        if (container != null) {
            container.addView(view)
        }
        // missingId always names the view whose lookup is about to run, so a failed lookup throws
        // with that view's resource name.
        var missingId = R.id.loading_icon
        if ((ViewBindings.findChildViewById(view, R.id.loading_icon) as ImageView?) != null) {
            missingId = R.id.wallpaper_loading
            val progress = ViewBindings.findChildViewById(view, R.id.wallpaper_loading) as ImageView?
            if (progress != null) {
                missingId = R.id.install_title
                if ((ViewBindings.findChildViewById(view, R.id.install_title) as TextView?) != null) {
                    binding = com.moloco.sdk.internal.publisher.nativead.model.g_2(19, view as CardView, progress)
                    dialog?.window?.apply {
                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        requestFeature(Window.FEATURE_NO_TITLE)
                    }
                    return binding.b as CardView
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDetach() {
        super.onDetach()
        timer?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (callback == null) {
            dismissAllowingStateLoss()
        }

        val options = CenterInside()

        // CenterInside is applied both as an ordinary transform and through
        // WebpDrawableTransformation, so animated WebP frames are scaled the same way a static
        // bitmap would be.
        val request = Glide.with(this)
            .load("file:///android_asset/progress_loading.webp")
            .optionalTransform(options)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(options))

        request.into(binding.c as ImageView)

        // With no attached activity no timer is started, although the image load above has already
        // been queued.
        val activity = activity ?: return

        timer?.cancel()
        timer = null

        timer = DialogCountdownTimer(this, activity)
        timer?.start()
    }
}
