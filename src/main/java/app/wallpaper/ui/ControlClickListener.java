/*
 * Click handler for the control cleanup screen. Action 0 returns to MainActivity with type
 * "control", and action 1 asks for confirmation through a new listener with action 2. The default
 * branch, reached from that confirm, converts the selected keys in the background and drops them
 * from the shared name registry.
 */
package app.wallpaper.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.app.activity.MainActivity;

import wallpaper.scan.WallpaperNameRegistry;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ControlClickListener implements View.OnClickListener {
    public final int action;
    public final FileCleanupFragment owner;

    public ControlClickListener(FileCleanupFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FileCleanupFragment owner = this.owner;
        switch (this.action) {
            default:
                // With no selection nothing happens: no loading view, no launch and no registry
                // removal.
                ArrayList selected = owner.getSelectedKeys();
                if (selected != null && owner.getActivity() != null) {
                    ((ImageView) owner.getBinding().loadingView).setVisibility(android.view.View.VISIBLE);
                    ((RecyclerView) owner.getBinding().recyclerView).setVisibility(android.view.View.GONE);
                    // The work runs on the IO dispatcher in the fragment's lifecycle scope, so it
                    // stays off the UI thread and is cancelled when the fragment is destroyed.
                    CoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(owner);
                    BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ConvertListContinuation(owner, selected, null));
                }
                if (selected != null) {
                    // Removal runs right after the launch without waiting for it, and also when
                    // the fragment is detached, so the registry changes even if no conversion
                    // started.
                    WallpaperNameRegistry.names.removeAll(CollectionsKt.toSet(CollectionsKt.toList(selected)));
                    break;
                }
                break;
            case 1:
                owner.showConfirmDialog(new ControlClickListener(owner, 2));
                break;
            case 0:
                FragmentActivity activity = owner.getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("type", "control");
                    activity.startActivity(intent);
                    // Finishing after the start replaces the current screen rather than stacking
                    // MainActivity on top of it.
                    activity.finish();
                    break;
                }
                break;
        }
    }
}
