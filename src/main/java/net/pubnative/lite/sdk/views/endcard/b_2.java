// A merged Runnable under this minified name (not the ad SDK's code). Kind 6 is a minified Firebase
// Messaging runnable (FCM stand-in: the settings code): it fetches the registration token on the
// messaging executor and completes the task with it (or with the failure). Kind 11 is the DIY editor's:
// the path becomes the DIY wallpaper's background and is shown behind the blocks (an empty or missing
// path leaves the background as it is). Other kinds (ControlActivity 9/14 ...) go here when their code comes in.
package net.pubnative.lite.sdk.views.endcard;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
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
        if (kind == 11) {
            DiyWallpaperActivity activity = (DiyWallpaperActivity) target;
            String path = (String) value;
            if (path == null || path.isEmpty() || activity.isDestroyed()) return;
            DiyLiveWallpaperModel model = activity.getLiveWallpaperModel();
            if (model != null) model.setBackground(path);
            Glide.with(activity).load(path).into(activity.getBinding().previewImage);
            return;
        }
        if (kind != 6) throw new IllegalArgumentException("b_2 kind " + kind);
        TaskCompletionSource<String> source = (TaskCompletionSource<String>) value;
        try {
            source.setResult(((FirebaseMessaging) target).blockingGetToken());
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
