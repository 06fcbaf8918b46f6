/*
 * Click handler for a confirm dialog. Mode 0 opens the app rating flow through ShareHelper and
 * dismisses. Any other mode only dismisses.
 */
package app.control;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import app.ads.ShareHelper;

public final class FragmentDismissClickListener implements View.OnClickListener {
    public final ConfirmDialogFragment owner;

    public FragmentDismissClickListener(ConfirmDialogFragment confirmDialogFragment, int i2) {
        this.mode = i2;
        this.owner = confirmDialogFragment;
    }

    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                FragmentActivity activity = this.owner.getActivity();
                // If the fragment is detached, getActivity returns null and the click does
                // nothing, so the dialog stays open.
                if (activity != null) {
                    ShareHelper shareHelper = ShareHelper.INSTANCE;
                    shareHelper.rateApp(activity);
                    this.owner.dismissAllowingStateLoss();
                    return;
                }
                return;
            default:
                this.owner.dismissAllowingStateLoss();
                return;
        }
    }
}
