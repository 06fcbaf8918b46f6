/*
 * Copies a switch's checked state into the static ShareHelper.enabled flag, which is shared by the
 * whole process.
 */
package app.ui2;

import android.widget.CompoundButton;

import app.ads.ShareHelper;

public final class AdmSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ShareHelper.enabled = z;
    }
}
