package app.settings.state

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbelix.plugin.views.GradientBackgroundTextView

/**
 * Holds the objects of an MRAID creative, of the download manager or of one of several view layouts;
 * each constructor fills the shared fields with its own objects.
 * Cut to the constructors the app uses: the VIP screen's views, and (waiting for its classes) the
 * music details panel's. The MRAID creative, the download manager and the other layouts' constructors
 * are SDK / other-version code (first-commit text: git show ce6029b:src/main/java/app/settings/state/CreativeController.kt).
 */
@Suppress("UNCHECKED_CAST")
class CreativeController {
    /**
     * Each field is typed Any? because every constructor stores different objects in it. Read a
     * field back only with the cast that matches the constructor used, or it throws
     * ClassCastException.
     */
    @JvmField
    val context: Any?

    @JvmField
    val renderer: Any?

    @JvmField
    val eventHandler: Any?

    @JvmField
    val scope: Any?

    @JvmField
    val bridge: Any?

    @JvmField
    val commandHandler: Any?

    @JvmField
    var mraidState: Any?

    @JvmField
    val viewTracker: Any?

    @JvmField
    val mutableViewState: Any?

    @JvmField
    val viewState: Any?

    /* WAITS for ui.SectionBinding, HorizontalSeekBarControlView (overlay: MusicDetailsControllerView).
    /**
     * The layout constructors only store views, and the field each view lands in differs per
     * constructor.
     */
    constructor(
        rootFrame: FrameLayout,
        iconView: ImageView,
        titleView: TextView,
        leftImage: ImageView,
        rightImage: ImageView,
        appLink: com.facebook.applinks.a_2,
        contentLayout: ConstraintLayout,
        section: SectionBinding,
        topSeekBar: HorizontalSeekBarControlView,
        container: FrameLayout,
        labelView: TextView,
        bottomSeekBar: HorizontalSeekBarControlView
    ) {
        context = rootFrame
        eventHandler = iconView
        scope = titleView
        commandHandler = appLink
        mraidState = contentLayout
        viewTracker = section
        mutableViewState = topSeekBar
        renderer = container
        bridge = labelView
        viewState = bottomSeekBar
    }

    */

    constructor(
        layout: ConstraintLayout,
        iconView: ImageView,
        buttonView: GradientBackgroundTextView,
        titleView: TextView,
        topDivider: View,
        bottomDivider: View,
        messageView: TextView,
        actionView: TextView,
        cancelView: TextView,
        contentLayout: ConstraintLayout,
        footerLayout: ConstraintLayout
    ) {
        eventHandler = iconView
        context = buttonView
        scope = titleView
        renderer = topDivider
        commandHandler = bottomDivider
        bridge = messageView
        viewTracker = actionView
        mutableViewState = cancelView
        mraidState = contentLayout
        viewState = footerLayout
    }

    // The VIP screen's views, as its constructor (the one with the GradientBackgroundTextView) stores them.
    val closeButton get() = eventHandler as ImageView
    val subscribeButton get() = context as GradientBackgroundTextView
    val privacyText get() = scope as TextView
    val monthlyCheck get() = renderer as View
    val yearlyCheck get() = commandHandler as View
    val termsText get() = bridge as TextView
    val monthlyPriceText get() = viewTracker as TextView
    val yearlyPriceText get() = mutableViewState as TextView
    val monthlyPlan get() = mraidState as ConstraintLayout
    val yearlyPlan get() = viewState as ConstraintLayout

    /** Sends the initial MRAID properties to the bridge and starts forwarding the tracker's updates. */
}
