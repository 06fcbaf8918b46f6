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

    // The control-center guide dialog (GuideDialog, layout dialog_main_layout): its root, its close
    // image, its pager of guide pages, its bottom action button (`button`), the progress bar over the
    // three steps and the steps' texts and labels (the arguments come in the layout ids' order).
    lateinit var root: androidx.constraintlayout.widget.ConstraintLayout
    lateinit var imageView: ImageView
    lateinit var viewPager: androidx.viewpager2.widget.ViewPager2
    lateinit var guideProgress: com.prisanex.app.fragment.dialog.ProgressImageView
    lateinit var step1Text: TextView
    lateinit var step2Label: TextView
    lateinit var step2Text: TextView
    lateinit var step3Label: TextView
    lateinit var step3Text: TextView

    constructor(
        root: androidx.constraintlayout.widget.ConstraintLayout, actionButton: Button, closeImage: ImageView,
        step1Text: TextView, step2Label: TextView, step2Text: TextView,
        guideProgress: com.prisanex.app.fragment.dialog.ProgressImageView, stepsFrame: FrameLayout,
        pager: androidx.viewpager2.widget.ViewPager2, step3Label: TextView, step3Text: TextView
    ) {
        this.root = root
        this.button = actionButton
        this.imageView = closeImage
        this.step1Text = step1Text
        this.step2Label = step2Label
        this.step2Text = step2Text
        this.guideProgress = guideProgress
        this.viewPager = pager
        this.step3Label = step3Label
        this.step3Text = step3Text
    }

    val actionButton: Button get() = button

    // The medium banner's views under the other names its callbacks use.
    val callToAction: View get() = button
    val refreshCallToAction: View get() = secondButton
    val cardView: CardView get() = card
    val adIcon: ImageView get() = icon
    val adMediaFrame: FrameLayout get() = container
}
