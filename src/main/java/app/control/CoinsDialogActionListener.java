/*
 * Click handler for a counter dialog's buttons. Mode 0 only dismisses the dialog. Any other mode
 * first asks the coins screen to show a reward ad and then dismisses.
 */
package app.control;

import android.view.View;

import rewards.PendingAction;
import com.prisanex.app.activity.CoinsActivity;

public final class CoinsDialogActionListener implements View.OnClickListener {
    public final CounterDialogFragment owner;

    public CoinsDialogActionListener(CounterDialogFragment counterDialogFragment, int i2) {
        this.mode = i2;
        this.owner = counterDialogFragment;
    }

    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.owner.dismissAllowingStateLoss();
                return;
            default:
                PendingAction pendingAction = this.owner.extraView;
                // The ad is requested only when a pending action exists and is active. Its
                // placement becomes the ad id, and its host must be a CoinsActivity or the cast
                // throws.
                if (pendingAction != null && pendingAction.active) {
                    String str = (String) pendingAction.placement;
                    boolean z = CoinsActivity.shareEnabled;
                    ((CoinsActivity) pendingAction.host).showRewardAd(str, true);
                }
                // The dialog is dismissed whether or not an ad was requested.
                this.owner.dismissAllowingStateLoss();
                return;
        }
    }
}
