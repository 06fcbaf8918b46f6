package databinding

import android.view.View
import android.widget.RelativeLayout

/**
 * Views of the coins-earned dialog (CounterDialogFragment, layout dialog_explanation): first = the
 * "watch an ad for more" card, second = close, third = the hint, fourth = the coins earned,
 * fifth = the ad label.
 */
class CounterDialogBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val firstView: View,
    @JvmField val secondView: View,
    @JvmField val thirdView: View,
    @JvmField val fourthView: View,
    @JvmField val fifthView: View
)
