/*
 * Shows a dialog previewing a theme or widget kit. Callers set type and imageUrl before the view
 * is created. onCreateView inflates kit_preview, verifies every required child, builds a
 * KitPreviewBinding and makes the dialog window transparent and untitled. onViewCreated dismisses
 * the dialog for any type other than THEME or WIDGET; otherwise it fills the title, description
 * and matching image, loading imageUrl with Glide. The close, action and redirect views get click
 * handlers, and the redirect handler and the badge share one TrafficRedirection from
 * AdShowHelper's config.
 */
package app.control

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ads.AdShowHelper
import app.image.CenterCropTransform
import app.image.RoundedCornersTransform
import app.metrics.DimensionUtils
import app.settings.state.KitPreviewBinding
import app.wallpaper.ui.ClickActionListener
import com.bumptech.glide.Glide
import com.github.mmin18.widget.RealtimeBlurView
import com.prisanex.app.R
import com.prisanex.app.model.TrafficRedirection
import content.type.ContentType
import java.util.Locale

/**
 * Its content depends entirely on type; an instance left at the default type is dismissed as soon
 * as its view is created.
 */
class KitPreviewDialogFragment : BaseDialogFragment() {
    /**
     * Assigned in onCreateView and read throughout onViewCreated.
     */
    lateinit var binding: KitPreviewBinding

    /**
     * Must be THEME or WIDGET by the time onViewCreated runs; the default NO_VALUE leads to an
     * immediate dismissal.
     */
    var type: ContentType = ContentType.NO_VALUE
    /**
     * Read only in onViewCreated; null is replaced by an empty string before it reaches Glide.
     */
    var imageUrl: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; when a container is passed the view is then added to it by
        // hand, and with a null container it is only returned.
        val view = inflater.inflate(R.layout.kit_preview, container, false)
        if (container != null) {
            container.addView(view)
        }
        // Each lookup records its id so a missing view can be reported by name.
        var missingId = R.id.kit_badge
        // Lookups run in a fixed order and stop at the first null. Several ids differ from the
        // field they fill: finish_done becomes redirectButton, install_title becomes actionText
        // and permission_description becomes description. ad_choices and kit_text_box are only
        // checked for presence.
        val badge = ViewBindings.findChildViewById(view, R.id.kit_badge) as ImageView?
        if (badge != null) {
            missingId = R.id.kit_blur
            val blurView = ViewBindings.findChildViewById(view, R.id.kit_blur) as RealtimeBlurView?
            if (blurView != null) {
                missingId = R.id.finish_done
                val redirectButton = ViewBindings.findChildViewById(view, R.id.finish_done) as TextView?
                if (redirectButton != null) {
                    missingId = R.id.close_button
                    val closeButton = ViewBindings.findChildViewById(view, R.id.close_button) as ImageView?
                    if (closeButton != null) {
                        missingId = R.id.ad_choices
                        if (ViewBindings.findChildViewById(view, R.id.ad_choices) as ConstraintLayout? != null) {
                            missingId = R.id.kit_theme_image
                            val themeImage = ViewBindings.findChildViewById(view, R.id.kit_theme_image) as ImageView?
                            if (themeImage != null) {
                                missingId = R.id.kit_widget_image
                                val widgetImage = ViewBindings.findChildViewById(view, R.id.kit_widget_image) as ImageView?
                                if (widgetImage != null) {
                                    missingId = R.id.kit_text_box
                                    if (ViewBindings.findChildViewById(view, R.id.kit_text_box) as LinearLayout? != null) {
                                        missingId = R.id.permission_description
                                        val descriptionText = ViewBindings.findChildViewById(view, R.id.permission_description) as TextView?
                                        if (descriptionText != null) {
                                            missingId = R.id.install_title
                                            val actionText = ViewBindings.findChildViewById(view, R.id.install_title) as TextView?
                                            if (actionText != null) {
                                                missingId = R.id.kit_title
                                                val titleText = ViewBindings.findChildViewById(view, R.id.kit_title) as TextView?
                                                if (titleText != null) {
                                                    // Arguments are positional, so their order must
                                                    // match the KitPreviewBinding constructor: root,
                                                    // badge, blur, redirect, close, theme image, widget
                                                    // image, description, action text, title.
                                                    val fragmentBinding = KitPreviewBinding(
                                                        view as ConstraintLayout,
                                                        badge,
                                                        blurView,
                                                        redirectButton,
                                                        closeButton,
                                                        themeImage,
                                                        widgetImage,
                                                        descriptionText,
                                                        actionText,
                                                        titleText
                                                    )
                                                    binding = fragmentBinding
                                                    val dialog = dialog
                                                    // When dialog is null the window setup is skipped
                                                    // and the view is still returned.
                                                    if (dialog != null) {
                                                        dialog.window?.apply {
                                                            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                                            // requestFeature throws if the window's content has
                                                            // already been set, so this call has to stay ahead
                                                            // of that point in the dialog's setup.
                                                            requestFeature(Window.FEATURE_NO_TITLE)
                                                        }
                                                    }

                                                    return binding.root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names the id that was checked
        // last.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val contentType = type
        // Any other type, the default NO_VALUE included, closes the dialog before any image or
        // listener is set.
        if (contentType != ContentType.THEME && contentType != ContentType.WIDGET) {
            dismissAllowingStateLoss()
            return
        }

        val context = context
        if (context != null) {
            // Corner mode 0 of RoundedOutlineProvider; with clipToOutline the blur view is drawn
            // inside that rounded outline. Skipped when the fragment is detached.
            val outlineProvider = RoundedOutlineProvider(context, 0)
            (binding.blurView as RealtimeBlurView).apply {
                clipToOutline = true
                setOutlineProvider(outlineProvider)
            }
        }

        when (type) {
            // Only the theme image is shown. The description uses the theme label twice, once as
            // given and once lowercased with Locale.ROOT, with the literal ThemeKit between them.
            ContentType.THEME -> {
                (binding.themeImage as ImageView).visibility = View.VISIBLE
                (binding.widgetImage as ImageView).visibility = View.GONE
                (binding.title as TextView).text = getString(R.string.kit_title_format, getString(R.string.kit_theme_name))
                (binding.description as TextView).text = getString(
                    R.string.kit_description_format,
                    getString(R.string.kit_theme_label),
                    "ThemeKit",
                    getString(R.string.kit_theme_label).lowercase(Locale.ROOT)
                )
                val context = this.context
                if (context != null) {
                    val glide = Glide.with(binding.themeImage as ImageView)
                    // Transforms apply in the order given, crop first and rounded corners second.
                    // The radius comes from DimensionUtils for 10 in dip units, truncated to Int.
                    val builder = glide.load(imageUrl ?: "").transform(
                        CenterCropTransform(),
                        RoundedCornersTransform(DimensionUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10).toInt())
                    )
                    builder.into(binding.themeImage as ImageView)
                }
            }
            // Mirrors the theme branch with the images swapped. Its third description argument
            // comes from kit_widget_name rather than kit_widget_label, and its corner radius uses
            // 14 instead of 10.
            ContentType.WIDGET -> {
                (binding.themeImage as ImageView).visibility = View.GONE
                (binding.widgetImage as ImageView).visibility = View.VISIBLE
                (binding.title as TextView).text = getString(R.string.kit_title_format, getString(R.string.kit_widget_name))
                (binding.description as TextView).text = getString(
                    R.string.kit_description_format,
                    getString(R.string.kit_widget_label),
                    "WidgetKit",
                    getString(R.string.kit_widget_name).lowercase(Locale.ROOT)
                )
                val context = this.context
                if (context != null) {
                    val glide = Glide.with(binding.widgetImage as ImageView)
                    val builder = glide.load(imageUrl ?: "").transform(
                        CenterCropTransform(),
                        RoundedCornersTransform(DimensionUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 14).toInt())
                    )
                    builder.into(binding.widgetImage as ImageView)
                }
            }
            else -> {}
        }

        // Read once and shared: the redirect button's ClickActionListener gets it, and its
        // adCorner flag decides the badge. When the flag is false the badge is INVISIBLE, so it
        // still keeps its layout space. The close button and the action text use
        // TrafficRedirectClickListener with indices 0 and 1.
        val trafficRedirection: TrafficRedirection = AdShowHelper.getConfigInstance().getTrafficRedirection(false)
        (binding.closeButton as ImageView).setOnClickListener(TrafficRedirectClickListener(this, 0))
        (binding.actionText as TextView).setOnClickListener(TrafficRedirectClickListener(this, 1))
        (binding.redirectButton as TextView).setOnClickListener(ClickActionListener(3, this, trafficRedirection))
        (binding.badge as ImageView).visibility = if (trafficRedirection.adCorner) View.VISIBLE else View.INVISIBLE
    }
}
