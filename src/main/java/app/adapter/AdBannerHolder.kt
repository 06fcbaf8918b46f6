package app.adapter

import androidx.cardview.widget.CardView
import androidx.lifecycle.w_2
import app.home.center.CenterItemHolder
import app.media3.NativeAdProvider
import com.ad.mediation.sdk.ui.AdMediumBannerListResView
import com.bumptech.glide.d_2
import com.prisanex.app.model.SourceBrief

class AdBannerHolder(type: Int) : CenterItemHolder<SourceBrief>(type) {
    override fun getLayoutId(): Int {
        return R.layout.item_live_ad
    }

    var holder: NativeAdProvider? = null
    var adLoader: w_2? = null

    /**
     * Throws naming banner_img_ad if it is absent. A null itemView leaves holder null and bind
     * returns early.
     */
    override fun onAttached() {
        val root = itemView ?: return
        val adView = d_2.p(R.id.banner_img_ad, root) as AdMediumBannerListResView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.banner_img_ad)
            )
        // Throws ClassCastException unless the root is a CardView.
        root as CardView
        holder = NativeAdProvider(adView)
    }

    override fun onBindPayload(position: Int, item: SourceBrief) {
        val holder = holder ?: return
        val adView = holder.adView ?: return
        // adLoader must be assigned before the first bind, or the !! throws NullPointerException.
        adLoader!!.a(adView)
        adView.e()
    }
}
