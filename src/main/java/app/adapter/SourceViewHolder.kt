/*
 * Binds one SourceBrief into a card-shaped list item. onAttached resolves the child views once and
 * stores them in a ViewSlots. onBindPayload then fills those slots with a looping loading image,
 * the thumbnail or a placeholder, the ad-lock icon, a type badge, a page-info label and, in
 * three-column mode, a corner radius. The adapter reuses updateSelection for selection-only
 * refreshes. Every binding step is skipped while binding is null, so a bind before a successful
 * onAttached changes no views.
 */
package app.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ads.ShareHelper
import app.home.center.CenterItemHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.google.android.material.card.MaterialCardView
import com.prisanex.app.R
import com.prisanex.app.activity.MainActivity
import com.prisanex.app.model.SourceBrief
import content.type.ContentType
import holders.ViewSlots
import units.DimensionUtils

/**
 * isSelected mirrors the adapter's selection mode, not a row's own selection. The other flags are
 * fixed per holder: typeBadgeEnabled gates the localType badge, hideTypeBadge forces the badge
 * hidden, and applyDisplayOptions gates the page label and corner radius. SourceListAdapter passes
 * false for the last two.
 */
class SourceViewHolder(
    var isSelected: Boolean,
    private val typeBadgeEnabled: Boolean,
    private val sourceType: ContentType,
    private val hideTypeBadge: Boolean,
    private val applyDisplayOptions: Boolean
) : CenterItemHolder(1) {

    private var binding: ViewSlots? = null
    /**
     * Each step stores the id it is about to look up in missingId before the lookup, so when a
     * lookup fails the exception names exactly that view. For example, if status exists but
     * source_frame does not, the message names source_frame. source_frame is only checked for
     * presence and is not stored. A null itemView leaves binding null.
     */
    override fun onAttached() {
        // Look up the child views of the item; fails on the first missing one
        val root = itemView
        if (root != null) {
            // The root must itself be a MaterialCardView; anything else throws ClassCastException
            // here.
            val primary = root as MaterialCardView
            var missingId = R.id.status
            val status = ViewBindings.findChildViewById(root, R.id.status) as ImageView?
            if (status != null) {
                missingId = R.id.source_frame
                if (ViewBindings.findChildViewById(root, R.id.source_frame) as ImageView? != null) {
                    missingId = R.id.adUnitManager
                    val adUnitManager = ViewBindings.findChildViewById(root, R.id.adUnitManager) as ImageView?
                    if (adUnitManager != null) {
                        missingId = R.id.listener
                        val listener = ViewBindings.findChildViewById(root, R.id.listener) as ImageView?
                        if (listener != null) {
                            missingId = R.id.request
                            val request = ViewBindings.findChildViewById(root, R.id.request) as TextView?
                            if (request != null) {
                                missingId = R.id.scheduler
                                val scheduler = ViewBindings.findChildViewById(root, R.id.scheduler) as ImageView?
                                if (scheduler != null) {
                                    missingId = R.id.lock
                                    val lock = ViewBindings.findChildViewById(root, R.id.lock) as ImageView?
                                    if (lock != null) {
                                        val slots = ViewSlots()
                                        slots.primary = primary
                                        slots.status = status
                                        slots.adUnitManager = adUnitManager
                                        slots.listener = listener
                                        slots.request = request
                                        slots.scheduler = scheduler
                                        slots.lock = lock
                                        // Set only once every required view was found, so binding
                                        // is either complete or null.
                                        this.binding = slots
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    override fun onBindPayload(position: Int, payload: Any?) {
        // The payload must be a non-null SourceBrief: null throws at the !! below, and any other
        // type throws on the cast.
        val imgInfo = payload as SourceBrief?
        updateSelection(imgInfo!!)

        binding?.let { bindingInstance ->
            val progressImageView = bindingInstance.listener
            val imageView = progressImageView as ImageView
            // CenterInside is applied both as a plain transform and wrapped for WebpDrawable, so
            // the asset scales the same whether it decodes as a still image or as an animation.
            val requestOptions = CenterInside()
            val glide = Glide.with(imageView)

            // Load the animated progress image from assets
            glide.load("file:///android_asset/progress_loading.webp")
                .optionalTransform(requestOptions)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(requestOptions))
                .into(imageView) // Load into the ImageView
        }

        binding?.let { bindingInstance ->
            val scheduler = bindingInstance.scheduler
            val imageView = scheduler as ImageView
            val thumb = imgInfo.thumb
            // A null, empty or "none" thumb counts as missing.
            if (thumb != null
                && thumb != "" && thumb != "none"
            ) {
                Glide.with(imageView)
                    .asDrawable()
                    .load(thumb) // Load from the URL string
                    .centerCrop()
                    .into(imageView) // Load into the target ImageView
            } else {
                val glide = Glide.with(imageView)
                // Clearing first cancels any load still pending for this recycled view, so an
                // earlier row's thumbnail cannot land over the placeholder.
                glide.clear(imageView)
                imageView.setImageResource(R.drawable.img_source_placeholder)
            }
        }

        binding?.let { bindingInstance ->
            val lockIcon = bindingInstance.status
            val imageView = lockIcon as ImageView
            if (imgInfo.isAdLocked) {
                imageView.visibility = View.VISIBLE
            } else {
                imageView.visibility = View.GONE
            }
        }
        // The badge is decided in three passes, and each pass can overwrite the one before. First
        // comes localType when typeBadgeEnabled is set, then a DIY override from sourceType, then
        // hideTypeBadge. For example, with typeBadgeEnabled false, a DIY sourceType and
        // hideTypeBadge false, the badge ends visible with the DIY icon.
        if (!this.typeBadgeEnabled) {
            binding?.let { bindingInstance ->
                (bindingInstance.adUnitManager as ImageView).apply { visibility = View.GONE }
            }
        } else {
            // Only AI, LIVE_WALLPAPER and DIY_LIVE_WALLPAPER get an icon; every other type hides
            // the badge.
            when (imgInfo.localType) {
                ContentType.AI -> {
                    binding?.let { bindingInstance ->
                        (bindingInstance.adUnitManager as ImageView).apply { visibility = View.VISIBLE }
                    }
                    binding?.let { bindingInstance ->
                        (bindingInstance.adUnitManager as ImageView).apply { setImageResource(R.drawable.ic_badge_ai) }
                    }
                }

                ContentType.LIVE_WALLPAPER -> {
                    binding?.let { bindingInstance ->
                        (bindingInstance.adUnitManager as ImageView).apply { visibility = View.VISIBLE }
                    }
                    binding?.let { bindingInstance ->
                        (bindingInstance.adUnitManager as ImageView).apply { setImageResource(R.drawable.ic_badge_live) }
                    }
                }

                ContentType.DIY_LIVE_WALLPAPER -> {
                    binding?.let { bindingInstance ->
                        (bindingInstance.adUnitManager as ImageView).apply { visibility = View.VISIBLE }
                    }
                    binding?.let { bindingInstance ->
                        (bindingInstance.adUnitManager as ImageView).apply { setImageResource(R.drawable.ic_badge_diy) }
                    }
                }

                else -> {
                    binding?.let { bindingInstance ->
                        (bindingInstance.adUnitManager as ImageView).apply { visibility = View.GONE }
                    }
                }
            }

        }

        // Compares sourceType with the enum's type value and runs regardless of typeBadgeEnabled.
        if (imgInfo.sourceType == ContentType.DIY_LIVE_WALLPAPER.type) {
            binding?.let { bindingInstance ->
                (bindingInstance.adUnitManager as ImageView).apply { visibility = View.VISIBLE }
            }
            binding?.let { bindingInstance ->
                (bindingInstance.adUnitManager as ImageView).apply { setImageResource(R.drawable.ic_badge_diy) }
            }
        }
        // Runs last, so it wins over both earlier passes.
        if (hideTypeBadge) {
            binding?.let { bindingInstance ->
                (bindingInstance.adUnitManager as ImageView).apply { visibility = View.GONE }
            }
        }
        // Debug label: source local page, index in page and key
        binding?.let { bindingInstance ->
            val titleTextView2 = bindingInstance.request
            val textView2 = titleTextView2 as TextView
            // The text is always written; whether it shows is decided in the next block.
            textView2.text =
                "page:${imgInfo.localPage} index:${imgInfo.localIndexInPage} key:${imgInfo.key}"
        }

        binding?.let { bindingInstance ->
            val titleTextView = bindingInstance.request
            val textView = titleTextView as TextView
            // Shown only when the global ShareHelper.showPageInfo flag and applyDisplayOptions are
            // both set.
            if (ShareHelper.showPageInfo && applyDisplayOptions) {
                textView.visibility = View.VISIBLE
            } else {
                textView.visibility = View.GONE
            }
        }
        // WIDGET and ICON cards are excluded; outside this case the radius is left as it was.
        if (MainActivity.isThreeColumnDisplay
            && applyDisplayOptions &&
            sourceType != ContentType.WIDGET &&
            sourceType != ContentType.ICON
        ) binding?.let { bindingInstance ->
            val cardView = bindingInstance.primary
            val materialCardView = cardView as MaterialCardView?
            val radiusValue =
                DimensionUtils.applyDimension(context, 1, 10).toInt()
            materialCardView?.radius = radiusValue.toFloat()
        }
    }

    /**
     * The overlay is visible only in selection mode, and only then does its selected state copy
     * data.isSelected. Outside selection mode that state is left untouched.
     */
    fun updateSelection(data: SourceBrief) {
        binding?.let {
            (it.lock as ImageView?)?.apply {
                visibility = if (this@SourceViewHolder.isSelected) View.VISIBLE else View.GONE
            }
        }
        if (this.isSelected) (binding?.lock as ImageView?)?.isSelected = data.isSelected
    }

    override fun getLayoutId(): Int  {
        return R.layout.item_source
    }
}
