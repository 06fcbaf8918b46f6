/*
 * Click handler for a kit preview dialog. It dismisses the dialog and logs an
 * A_TrafficRedirect_Window_onClick event whose btn parameter names the button: "close" for mode 0
 * and "directly" for any other mode.
 */
package app.control;

import android.os.Bundle;
import android.view.View;

import analytics.Analytics;

public final class TrafficRedirectClickListener implements View.OnClickListener {
    public final KitPreviewDialogFragment dialog;
    public final int mode;

    public TrafficRedirectClickListener(KitPreviewDialogFragment kitPreviewDialogFragment, int i2) {
        this.mode = i2;
        this.dialog = kitPreviewDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.dialog.dismissAllowingStateLoss();
                // A fresh bundle is built on every click and carries only the btn key.
                Bundle bundle = new Bundle();
                bundle.putString("btn", "close");
                Analytics.logEvent(bundle, "A_TrafficRedirect_Window_onClick");
                return;
            default:
                this.dialog.dismissAllowingStateLoss();
                Bundle bundle2 = new Bundle();
                bundle2.putString("btn", "directly");
                Analytics.logEvent(bundle2, "A_TrafficRedirect_Window_onClick");
                return;
        }
    }
}
