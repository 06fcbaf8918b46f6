/*
 * Click handler for a guide dialog. Mode 0 only dismisses the dialog. Any other mode dismisses it
 * and then calls onApplyClick on the dialog's callback.
 */
package app.control;

import android.view.View;

import com.prisanex.app.activity.ControlActivity;

public final class ControlDialogClickListener implements View.OnClickListener {
    public final GuideDialog owner;

    public ControlDialogClickListener(GuideDialog guideDialog, int i2) {
        this.mode = i2;
        this.owner = guideDialog;
    }

    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.owner.dismiss();
                return;
            default:
                this.owner.dismiss();
                ((ControlActivity) this.owner.callback).onApplyClick();
                return;
        }
    }
}
