/*
 * Ad callback for unlocking a download: a failed ad shows a short toast, and a reward launches
 * ApplyUnlockTask for the brief, position and finish handler.
 */
package app.wallpaper.ui;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.prisanex.app.R;
import com.prisanex.app.model.SourceBrief;

import app.callback.AdCallback;

public final class DownloadCallback extends AdCallback {
    public final BaseBrowseFragment owner;
    public final SourceBrief brief;
    public final int position;
    public final AdFinishedHandler listener;
    public final FragmentActivity activity;

    public DownloadCallback(BaseBrowseFragment owner, SourceBrief brief, int position, AdFinishedHandler listener, FragmentActivity activity) {
        this.owner = owner;
        this.brief = brief;
        this.position = position;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onAdFailed(String error) {
        // The toast uses the activity captured at construction, while onRewarded asks the owner
        // for its current activity.
        Toast.makeText(this.activity, R.string.failed_to_download, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onRewarded(int status, String message) {
        FragmentActivity context = this.owner.getActivity();
        // A detached fragment has no activity, so a reward that arrives after the owner has left
        // is dropped.
        if (context != null) {
            kotlinx.coroutines.CoroutineScope scope = androidx.lifecycle.i0_2.i(this.owner);
            eh.E_2.D(scope, null, null, new ApplyUnlockTask(this.owner, this.brief, this.position, context, this.listener, null), 3);
        }
    }
}
