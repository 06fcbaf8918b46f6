/*
 * Clears the DIY activity's progress-dialog reference when the dialog it was built for is
 * dismissed.
 */
package app.ui2;

import android.content.DialogInterface;

import com.prisanex.app.activity.DiyWallpaperActivity;

import popup.SetWallpaperDialog;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public DialogDismissListener(DiyWallpaperActivity diyWallpaperActivity, SetWallpaperDialog dialog) {
        this.activity = diyWallpaperActivity;
        this.dialog = dialog;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        // This is an identity check: if a newer dialog has already replaced this one, the newer
        // reference is left in place.
        if (activity.getProgressDialog() == dialog) {
            activity.setProgressDialog(null);
        }
    }
    public final DiyWallpaperActivity activity;
    public final SetWallpaperDialog dialog;
}
