/*
 * Click handler for two steps of a step guide. Mode 0 opens step settings through the app
 * container, clears StartActivity.splashEnabled and marks step 0 done. Any other mode runs the
 * step action and marks step 1 done.
 */
package app.control;

import android.content.Context;
import android.view.View;

import com.prisanex.app.activity.StartActivity;
import container.AppContainer;

public final class WallpaperClickListener implements View.OnClickListener {
    public final int mode;
    public final StepGuideFragment owner;

    public WallpaperClickListener(Context context, StepGuideFragment stepGuideFragment, int i2) {
        this.mode = i2;
        this.context = context;
        this.owner = stepGuideFragment;
    }

    public final Context context;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AppContainer.Companion.getInstance().openStepSettings(this.context);
                StartActivity.splashEnabled = false;
                // stepStates must already hold at least two entries, because set on a missing
                // index throws.
                this.owner.stepStates.set(0, Boolean.TRUE);
                return;
            default:
                AppContainer.Companion.getInstance().runStepAction(this.context);
                this.owner.stepStates.set(1, Boolean.TRUE);
                return;
        }
    }
}
