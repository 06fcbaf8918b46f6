/*
 * Receives the broadcast sent after a widget or icon is pinned and passes the result to the screen
 * that asked for it. That screen is reached through the static pendingInstall weak reference,
 * whose kind field picks between an icon-install screen and a widget-install screen. The broadcast
 * is dropped when the key extra is missing or empty, or when the reference is unset or cleared.
 */
package com.live.wallpaper.theme.background.launcher.free.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.live.wallpaper.theme.background.launcher.free.activity.Try2InstallIconActivity;
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetInstallActivity;
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity;

import java.lang.ref.WeakReference;

import unnamed.Analytics;
import unnamed.DebugFlags;
import unnamed.DelayedRunnable;
import unnamed.CoroutineLauncher;
import unnamed.EventTracker;
import unnamed.InstallSuccessBlock;
import unnamed.LifecycleUtils;
import unnamed.PendingInstall;
import unnamed.StringUtils;
import unnamed.WidgetInstallBinding;

public final class WidgetPinnedReceiver extends BroadcastReceiver {
    /**
     * Held weakly so the receiver does not keep the requesting screen alive; once that screen is
     * collected, later broadcasts are ignored.
     */
    public static WeakReference pendingInstall;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // The widget id and position default to -1 and are used only in the debug log; only the
        // key affects what happens next.
        int intExtra = intent.getIntExtra("appWidgetId", -1);
        String stringExtra = intent.getStringExtra("WIDGET_OR_THEME_KEY");
        int intExtra2 = intent.getIntExtra("THEME_WIDGET_POSITION", -1);
        String str = "onReceive widgetId " + intExtra + " key " + stringExtra + " position " + intExtra2;
        if (DebugFlags.enabled) {
            Log.d("WidgetPinnedReceiver", str);
        }
        if (stringExtra == null || stringExtra.length() == 0) {
            return;
        }
        // Copied to a local before use, so a reassignment of the static during this call has no
        // effect on it.
        WeakReference<PendingInstall> weakReference = pendingInstall;
        if (weakReference == null) {
            return;
        }
        PendingInstall pendingInstall2 = weakReference.get();
        if (pendingInstall2 == null) {
            return;
        }
        int i = pendingInstall2.kind;
        stringExtra.getClass();
        // Forwards the pin result to the activity that requested it.
        switch (i) {
            // The cast below relies on kind 0 always being stored with a Try2InstallIconActivity
            // target; a mismatch throws ClassCastException.
            case 0:
                Analytics.logEvent("A_Try2InstallI_InstallSuccess");
                Try2InstallIconActivity try2InstallIconActivity = (Try2InstallIconActivity) pendingInstall2.target;
                // The success block runs in the activity's lifecycle scope, so it is tied to that
                // activity's lifecycle.
                CoroutineLauncher.launch(LifecycleUtils.lifecycleScope(try2InstallIconActivity), null, null, new InstallSuccessBlock(try2InstallIconActivity, null, 2), 3);
                return;
            default:
                // Every kind other than 0 is taken to be a WidgetInstallActivity.
                WidgetInstallActivity widgetInstallActivity = (WidgetInstallActivity) pendingInstall2.target;
                widgetInstallActivity.styleChosen = true;
                widgetInstallActivity.reportPetInstallSuccess();
                Analytics.logEvent("A_Wi_Install_InstallSuccess");
                MyWidgetEntity myWidgetEntity = widgetInstallActivity.myWidget;
                // The delayed step and the save_success event happen only when the pinned key
                // matches the widget the screen is showing; a different key ends after the
                // analytics event.
                if (myWidgetEntity != null && StringUtils.isSame(myWidgetEntity.getKey(), stringExtra)) {
                    WidgetInstallBinding widgetInstallBinding = widgetInstallActivity.binding;
                    if (widgetInstallBinding == null) {
                        // A missing binding here ends in an exception rather than a silent skip.
                        StringUtils.throwUninitialized("binding");
                        throw null;
                    }
                    int i2 = 24;
                    // Runs the activity's delayed step 3000 ms later on the preview view's queue.
                    widgetInstallBinding.preview.postDelayed(new DelayedRunnable(widgetInstallActivity, i2), 3000L);
                    EventTracker.track("save_success", widgetInstallActivity, null);
                    return;
                }
                return;
        }
    }
}
