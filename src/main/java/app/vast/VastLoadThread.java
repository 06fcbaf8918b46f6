/*
 * Runs VastSession.load on its own thread with the context, label and callback captured at
 * construction.
 */
package app.vast;

import android.content.Context;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.r_2;

public final class VastLoadThread extends Thread {
    public final r_2 callback;
    public final Context context;
    public final VastSession host;
    public final String label;

    public VastLoadThread(VastSession host, Context context, String str, r_2 callback) {
        this.host = host;
        this.context = context;
        this.label = str;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The callback is passed through unchanged, and the load runs on this thread rather than
        // on the thread that started it.
        this.host.load(this.context, this.label, this.callback);
    }
}
