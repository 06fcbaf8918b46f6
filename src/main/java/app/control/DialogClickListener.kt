/*
 * Handles taps in ProgressDialogFragment. Action 0 dismisses the dialog. Any other action does
 * something only once the rewarded ad is loaded: it hands a pending request to its
 * BaseBrowseFragment to show the reward dialog, then dismisses.
 */
package app.control

import android.content.Context
import android.view.View
import app.rewarded.AdManagerCompanion
import app.wallpaper.ui.AdFinishedHandler
import app.wallpaper.ui.BaseBrowseFragment
import com.prisanex.app.model.SourceBrief

class DialogClickListener(provider: ProgressDialogFragment, actionId: Int) : View.OnClickListener {
    private val owner: ProgressDialogFragment = provider
    private val action: Int = actionId

    override fun onClick(provider: View) {
        when (action) {
            0 -> owner.dismissAllowingStateLoss()
            else -> {
                val context: Context = provider.getContext()
                // While the ad is not loaded the tap does nothing and the dialog stays open; with
                // no pending request it still dismisses.
                if (AdManagerCompanion.getInstance(context).rewardedLoader.isLoaded()) {
                    // The owner, handler and brief are cast, so each must hold the expected type
                    // or the tap throws.
                    owner.pendingRequest?.let { pending ->
                        val handler = pending.handler as AdFinishedHandler
                        val source = pending.brief as SourceBrief
                        (pending.owner as BaseBrowseFragment).showRewardDialog(source, pending.mode, handler)
                    }
                    owner.dismissAllowingStateLoss()
                }
            }
        }
    }
}
