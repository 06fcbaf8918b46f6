/*
 * Carries one boolean and applies it in three ways: it returns BidMachine.i(enabled), pushes the
 * flag to a listener chosen by kind, and toggles bottom inset padding.
 */
package app.download

import G7.j
import H1.H_2
import Id.F_2
import Q6.a0_2
import Z0.f_2
import h1.H0_2
import h1.w_2
import android.view.View
import io.bidmachine.BidMachine

class FlagCallback(
    val enabled: Boolean,
    val kind: Int,
) : w_2,
    Ld.g_2,
    K1.g_2,
    j,
    Xf.b_2 {

    override fun get(): Any = BidMachine.i(enabled)

    override fun invoke(listener: Any?) {
        // Any kind other than 1 to 4 is treated as an a0_2 skip-silence change.
        when (kind) {
            1 -> (listener as F_2).onShuffleModeEnabledChanged(enabled)
            2 -> (listener as F_2).onSkipSilenceEnabledChanged(enabled)
            3 -> (listener as H_2).onSkipSilenceEnabledChanged(enabled)
            4 -> (listener as a0_2).onShuffleModeEnabledChanged(enabled)
            else -> (listener as a0_2).onSkipSilenceEnabledChanged(enabled)
        }
    }

    override fun p(view: View, windowInsets: H0_2): H0_2 {
        val innerPadding: f_2 = windowInsets.a.f(7)
        // When the flag is off, the bottom padding is 0; the insets are returned unchanged.
        view.setPadding(0, 0, 0, if (enabled) innerPadding.d else 0)
        return windowInsets
    }
}
