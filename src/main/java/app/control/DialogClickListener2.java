/*
 * Click handler for an option dialog. Modes 0 and 1 both notify the dialog's ConfirmCallback and
 * then dismiss. Any other mode only dismisses.
 */
package app.control;

import android.view.View;

public final class DialogClickListener2 implements View.OnClickListener {
    public final OptionDialogFragment owner;

    public DialogClickListener2(OptionDialogFragment optionDialogFragment, int i2) {
        this.mode = i2;
        this.owner = optionDialogFragment;
    }

    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ConfirmCallback confirmCallback = this.owner.listener;
                if (confirmCallback != null) {
                    confirmCallback.onConfirmed();
                }
                this.owner.dismissAllowingStateLoss();
                return;
            // Mode 1 behaves exactly like mode 0 and reaches the same onConfirmed method.
            case 1:
                ConfirmCallback confirmCallback2 = this.owner.listener;
                if (confirmCallback2 != null) {
                    confirmCallback2.onConfirmed();
                }
                this.owner.dismissAllowingStateLoss();
                return;
            // Modes such as 2 dismiss without notifying the listener at all.
            default:
                this.owner.dismissAllowingStateLoss();
                return;
        }
    }
}
