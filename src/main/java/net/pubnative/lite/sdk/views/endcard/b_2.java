// A merged Runnable under this minified name (not the ad SDK's code). Kind 6 is a minified Firebase
// Messaging runnable (FCM stand-in: the settings code): it fetches the registration token on the
// messaging executor and completes the task with it (or with the failure). Kind 11 is the DIY editor's:
// the path becomes the DIY wallpaper's background and is shown behind the blocks (an empty or missing
// path leaves the background as it is). Kinds 9 and 14 are ControlActivity's posted view work, done by
// the app's own code in app.ui2.ControlPreview (9 loads the theme's preview, 14 writes the pull-down tip).
package net.pubnative.lite.sdk.views.endcard;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.prisanex.app.activity.ControlActivity;
import com.prisanex.app.activity.DiyWallpaperActivity;
import com.prisanex.app.model.DiyLiveWallpaperModel;

public final class b_2 implements Runnable {
    private final int kind;
    private final Object target;
    private final Object value;

    public b_2(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 9:
                app.ui2.ControlPreviewKt.loadControlPreview((ControlActivity) target, (String) value);
                return;
            case 14:
                app.ui2.ControlPreviewKt.showPullDownTip((TextView) target, (Context) value);
                return;
            case 11: {
                DiyWallpaperActivity activity = (DiyWallpaperActivity) target;
                String path = (String) value;
                if (path == null || path.isEmpty() || activity.isDestroyed()) return;
                DiyLiveWallpaperModel model = activity.getLiveWallpaperModel();
                if (model != null) model.setBackground(path);
                Glide.with(activity).load(path).into(activity.getBinding().previewImage);
                return;
            }
            case 6:
                break;
            default:
                throw new IllegalArgumentException("b_2 kind " + kind);
        }
        TaskCompletionSource<String> source = (TaskCompletionSource<String>) value;
        try {
            source.setResult(((FirebaseMessaging) target).blockingGetToken());
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
