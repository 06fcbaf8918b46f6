/*
 * Click handler for the two buttons of a gradient dialog opened from the coins screen. The screen
 * is reached by casting the b member of the dialog's requestManager field to CoinsActivity.
 */
package app.control;

import android.view.View;

import com.bumptech.glide.f_2;
import com.prisanex.app.activity.CoinsActivity;

public final class CoinsDialogClickListener implements View.OnClickListener {
    public final GradientDialogFragment owner;

    public CoinsDialogClickListener(GradientDialogFragment gradientDialogFragment, int i2) {
        this.mode = i2;
        this.owner = gradientDialogFragment;
    }

    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Mode 0 requests a reward ad for the fixed "coin_back_dialog" placement, with
                // false as the second argument, and then dismisses.
                f_2 taggedHolder = this.owner.requestManager;
                if (taggedHolder != null) {
                    boolean z = CoinsActivity.shareEnabled;
                    ((CoinsActivity) taggedHolder.b).showRewardAd("coin_back_dialog", false);
                }
                this.owner.dismissAllowingStateLoss();
                return;
            default:
                // Other modes dismiss first and then forward a back press to the coins screen.
                // When requestManager is null, only the dismissal happens.
                this.owner.dismissAllowingStateLoss();
                f_2 taggedHolder2 = this.owner.requestManager;
                if (taggedHolder2 != null) {
                    ((CoinsActivity) taggedHolder2.b).onBackPressed();
                    return;
                }
                return;
        }
    }
}
