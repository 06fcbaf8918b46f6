/*
 * Click handler that opens the coins screen through the ad bridge with a source tag, and logs the
 * same coins click event for every action.
 */
package app.wallpaper.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.prisanex.app.activity.CoinsActivity;

import app.ads3.AdSdkBridge;
import analytics.Analytics;

public final class CoinsClickListener implements View.OnClickListener {
    public final int action;
    public final FragmentActivity activity;

    public CoinsClickListener(FragmentActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 passes the tag "ai"; action 1 and any other value pass "main", so those two
        // branches behave the same.
        switch (this.action) {
            case 0:
                boolean localBoolean = CoinsActivity.shareEnabled;
                AdSdkBridge.openCoinsActivity(this.activity, "ai");
                Analytics.logEvent("A_Main_Coins_onClick");
                break;
            case 1:
                localBoolean = CoinsActivity.shareEnabled;
                AdSdkBridge.openCoinsActivity(this.activity, "main");
                Analytics.logEvent("A_Main_Coins_onClick");
                break;
            default:
                localBoolean = CoinsActivity.shareEnabled;
                AdSdkBridge.openCoinsActivity(this.activity, "main");
                Analytics.logEvent("A_Main_Coins_onClick");
                break;
        }
    }
}
