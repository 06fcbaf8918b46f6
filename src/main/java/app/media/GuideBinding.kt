package app.media

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * A view binding the code shares between several layouts (one constructor per layout; a layout's constructor sets its
 * fields, the others stay uninitialised). Medium native banner (AdNewMediumBannerView, layout
 * ad_new_medium_banner): its buttons, card, texts, icon, loading image, media, root and containers.
 */
class GuideBinding {
    lateinit var button: Button
    lateinit var secondButton: Button
    lateinit var card: CardView
    lateinit var headline: TextView
    lateinit var icon: ImageView
    lateinit var placeholder: ImageView
    lateinit var mediaView: MediaView
    lateinit var body: TextView
    lateinit var rootLayout: LinearLayout
    lateinit var container: FrameLayout
    lateinit var nativeAdView: NativeAdView

    constructor(
        button: Button, secondButton: Button, card: CardView, headline: TextView, icon: ImageView,
        placeholder: ImageView, mediaView: MediaView, body: TextView, rootLayout: LinearLayout,
        container: FrameLayout, nativeAdView: NativeAdView
    ) {
        this.button = button
        this.secondButton = secondButton
        this.card = card
        this.headline = headline
        this.icon = icon
        this.placeholder = placeholder
        this.mediaView = mediaView
        this.body = body
        this.rootLayout = rootLayout
        this.container = container
        this.nativeAdView = nativeAdView
    }

    // The medium banner's views under the other names its callbacks use.
    val callToAction: View get() = button
    val refreshCallToAction: View get() = secondButton
    val cardView: CardView get() = card
    val adIcon: ImageView get() = icon
    val adMediaFrame: FrameLayout get() = container
}
