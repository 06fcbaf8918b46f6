/*
 * Click handler for an image dialog's buttons. Mode 0 reports onCloseClick and any other mode
 * reports onConfirmClick to the dialog's callback. A null callback is skipped, and the dialog is
 * dismissed either way.
 */
package app.control;

import android.view.View;

public final class DialogCallbackClickListener implements View.OnClickListener {
    public final ImageDialogFragment owner;

    public DialogCallbackClickListener(ImageDialogFragment imageDialogFragment, int i2) {
        this.mode = i2;
        this.owner = imageDialogFragment;
    }

    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DialogCallback dialogCallback = this.owner.callback;
                if (dialogCallback != null) {
                    dialogCallback.onCloseClick();
                }
                // The state-loss-tolerant dismiss is used, so a click that arrives after state is
                // saved does not throw.
                this.owner.dismissAllowingStateLoss();
                return;
            default:
                DialogCallback dialogCallback2 = this.owner.callback;
                if (dialogCallback2 != null) {
                    dialogCallback2.onConfirmClick();
                }
                this.owner.dismissAllowingStateLoss();
                return;
        }
    }
}
