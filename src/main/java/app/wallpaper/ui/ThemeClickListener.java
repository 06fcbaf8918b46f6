/*
 * Click handler for the source list screen. Action 0 returns to MainActivity with type "wallpaper"
 * and finishes the current activity. Action 1 shows a confirm dialog whose listener uses action 2,
 * and the default branch, reached from that confirm, starts ListUpdateCoroutine on the selected
 * keys.
 */
package app.wallpaper.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.app.activity.MainActivity;

import java.util.ArrayList;

public final class ThemeClickListener implements View.OnClickListener {
    public final int action;
    public final SourceListFragment owner;
    public ThemeClickListener(SourceListFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SourceListFragment owner = this.owner;
        switch (this.action) {
            case 0:
                FragmentActivity activity = owner.getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("type", "wallpaper");
                    activity.startActivity(intent);
                    // Finishing after the start replaces the current screen rather than stacking
                    // MainActivity on top of it.
                    activity.finish();
                }
                break;
            case 1:
                owner.showConfirmDialog(new ThemeClickListener(owner, 2));
                break;
            default:
                ArrayList list = owner.getSelectedKeys();
                // With no selection, or when the fragment is detached, nothing changes: no loading
                // view and no launch.
                if (list != null) {
                    if (owner.getActivity() != null) {
                        ((ImageView) owner.getBinding().loadingView).setVisibility(android.view.View.VISIBLE);
                        ((RecyclerView) owner.getBinding().listView).setVisibility(android.view.View.GONE);
                        androidx.lifecycle.y_2 scope = androidx.lifecycle.i0_2.i(owner);
                        eh.E_2.D(scope, lh.e_2.c, null, new ListUpdateCoroutine(owner, list, null), 2);
                    }
                }
                break;
        }
    }
}
