package app.adapter

import androidx.cardview.widget.CardView
import androidx.lifecycle.a
import androidx.lifecycle.w_2
import androidx.viewbinding.ViewBindings
import app.home.center.CenterItemHolder
import app.media3.NativeAdProvider
import com.ad.mediation.sdk.ui.AdMediumBannerListResView
import com.prisanex.app.R

class AdBannerHolder(type: Int) : CenterItemHolder(type) {
    override fun getLayoutId(): Int {
        return R.layout.item_live_ad
    }

    var banner: NativeAdProvider? = null
    lateinit var lifecycle: w_2

    /**
     * Throws naming banner_img_ad if it is absent. A null itemView leaves banner null and bind
     * returns early.
     */
    override fun onAttached() {
        val root = itemView ?: return
        val adView = ViewBindings.findChildViewById(root, R.id.banner_img_ad) as AdMediumBannerListResView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.banner_img_ad)
            )
        // Throws ClassCastException unless the root is a CardView.
        root as CardView
        banner = NativeAdProvider(adView)
    }

    override fun onBindPayload(position: Int, payload: Any?) {
        val holder = banner ?: return
        val adView = holder.adView ?: return
        // lifecycle must be assigned before the first bind (WallpaperPagingAdapter does).
        lifecycle.a(adView)
        adView.loadAd()
    }
}
