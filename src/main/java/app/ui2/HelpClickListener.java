/*
 * Click handler for HelpActivity whose behaviour is fixed by the action code given at
 * construction: 0 closes the activity, 1 opens ControlGuideActivity, and any other value opens
 * ControlPermissionsActivity. Both navigation branches log A_HowtoUsePage_onClick, with an open
 * parameter telling them apart.
 */
package app.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisanex.app.activity.ControlGuideActivity;
import com.prisanex.app.activity.ControlPermissionsActivity;
import com.prisanex.app.activity.HelpActivity;

import analytics.Analytics;

public final class HelpClickListener implements View.OnClickListener {
    /**
     * Chosen per listener instance; every value other than 0 and 1, for example 2 or -1, falls to
     * the default branch.
     */
    public final int action;

    public HelpClickListener(HelpActivity helpActivity, int action) {

        this.action = action;
        this.activity = helpActivity;
    }

    public final HelpActivity activity;

    @Override
    public final void onClick(View view) {
        HelpActivity helpActivity = this.activity;
        switch (action) {
            case 0:
            {
                int visible = HelpActivity.VISIBLE;
                helpActivity.finish();
                return;
            }
            case 1:
            {
                int visible = HelpActivity.VISIBLE;
                Intent intent = new Intent(helpActivity, ControlGuideActivity.class);
                intent.addFlags(268435456);
                helpActivity.startActivity(intent);
                // Logged after startActivity, with open set to control; the permissions branch
                // uses open_control under the same event name.
                Bundle bundle = new Bundle();
                bundle.putString("open", "control");
                Analytics.logEvent(bundle, "A_HowtoUsePage_onClick");
                return;
            }
            default:
            {
                int visible = HelpActivity.VISIBLE;
                Intent intent = new Intent(helpActivity, ControlPermissionsActivity.class);
                intent.addFlags(268435456);
                helpActivity.startActivity(intent);
                Bundle bundle = new Bundle();
                bundle.putString("open", "open_control");
                Analytics.logEvent(bundle, "A_HowtoUsePage_onClick");
                return;
            }
        }
    }
}
