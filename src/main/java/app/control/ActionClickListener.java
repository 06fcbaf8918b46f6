/*
 * Click handler whose constructor-chosen mode picks what the shared app container opens with the
 * stored context. Modes 0, 1 and 2 open the primary, secondary and tertiary settings and also
 * clear StartActivity.splashEnabled. Any other mode opens the control activity and leaves that
 * flag unchanged.
 */
package app.control;

import android.content.Context;
import android.view.View;

import com.prisanex.app.activity.StartActivity;
import container.AppContainer;

public final class ActionClickListener implements View.OnClickListener {
    public final Context context;
    public final int mode;

    public ActionClickListener(Context context, int i2) {
        this.mode = i2;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AppContainer.Companion.getInstance().openPrimarySettings(this.context);
                StartActivity.splashEnabled = false;
                return;
            case 1:
                AppContainer.Companion.getInstance().openSecondarySettings(this.context);
                StartActivity.splashEnabled = false;
                return;
            case 2:
                AppContainer.Companion.getInstance().openTertiarySettings(this.context);
                StartActivity.splashEnabled = false;
                return;
            // Every mode outside 0 to 2, for example 3 or -1, ends up here.
            default:
                AppContainer.Companion.getInstance().openControlActivity(this.context);
                return;
        }
    }
}
