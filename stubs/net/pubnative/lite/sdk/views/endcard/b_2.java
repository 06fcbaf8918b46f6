// Stands for a minified runnable class (R8 merged the app's and Firebase Messaging's runnables under this
// name), by kind: 6 fetches the registration token on the messaging executor and completes the task with
// it (or with the failure); 9 and 14 are ControlActivity's posted view work, done by the app's own code
// in app.ui2.ControlPreview (9 loads the theme's preview, 14 writes the pull-down tip).
package net.pubnative.lite.sdk.views.endcard;

import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.prisanex.app.activity.ControlActivity;

public final class b_2 implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public b_2(int kind, FirebaseMessaging messaging, TaskCompletionSource<String> source) {
        this.kind = kind;
        this.first = messaging;
        this.second = source;
    }

    public b_2(int kind, ControlActivity activity, String url) {
        this.kind = kind;
        this.first = activity;
        this.second = url;
    }

    public b_2(int kind, TextView view, Context context) {
        this.kind = kind;
        this.first = view;
        this.second = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 9:
                app.ui2.ControlPreviewKt.loadControlPreview((ControlActivity) first, (String) second);
                return;
            case 14:
                app.ui2.ControlPreviewKt.showPullDownTip((TextView) first, (Context) second);
                return;
            default:
                TaskCompletionSource<String> source = (TaskCompletionSource<String>) second;
                try {
                    source.setResult(((FirebaseMessaging) first).blockingGetToken());
                } catch (Exception e) {
                    source.setException(e);
                }
        }
    }
}
