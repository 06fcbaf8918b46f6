/*
 * Click handler that opens a screen from a pager fragment: kind 0 opens SettingsActivity, and any
 * other kind opens SearchActivity and logs a search click event.
 */
package app.wallpaper.ui;

import analytics.Analytics;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.prisanex.app.activity.SearchActivity;
import com.prisanex.app.activity.SettingsActivity;

public final class NavClickListener implements View.OnClickListener {

    public final int kind;
    public final BasePagerFragment fragment;
    public final FragmentActivity activity;

    public NavClickListener(BasePagerFragment basePagerFragment, FragmentActivity fragmentActivity, int type) {
        this.kind = type;
        this.fragment = basePagerFragment;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (this.kind) {
            default:
                // This branch covers every kind except 0, so kind 1 or kind 5 both open search.
                intent = new Intent(this.activity, SearchActivity.class);
                // Both branches set FLAG_ACTIVITY_NEW_TASK and start through the fragment, while
                // the held activity is the intent's context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.fragment.startActivity(intent);
                Analytics.logEvent("A_Main_Search_onClick");
                break;
            case 0:
                intent = new Intent(this.activity, SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.fragment.startActivity(intent);
                break;
        }
    }
}
