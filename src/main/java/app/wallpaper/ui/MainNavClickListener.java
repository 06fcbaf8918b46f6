/*
 * Click handler for the main wallpaper screen's navigation: action 0 opens settings, and any other
 * action opens search and logs a search click event.
 */
package app.wallpaper.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.prisanex.app.activity.SearchActivity;
import com.prisanex.app.activity.SettingsActivity;
import com.prisanex.app.fragment.WallpaperFragment;

import analytics.Analytics;

public final class MainNavClickListener implements View.OnClickListener {
    public final int action;
    public final WallpaperFragment fragment;
    public final FragmentActivity activity;

    public MainNavClickListener(WallpaperFragment fragment, FragmentActivity activity, int action) {
        this.action = action;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Intent intent = new Intent(this.activity, SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent uses the captured activity as its context but is started through the
                // fragment, and Fragment.startActivity throws if the fragment is not attached.
                this.fragment.startActivity(intent);
                break;
            default:
                Intent searchIntent = new Intent(this.activity, SearchActivity.class);
                searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.fragment.startActivity(searchIntent);
                // Only the search path is logged; opening settings records no event.
                Analytics.logEvent("A_Main_Search_onClick");
                break;
        }
    }
}
