/*
 * Coroutine body that restores the DIY wallpaper screen after its data is ready. It refills the
 * mode adapter from the activity's mode list and posts a task onto the root view that takes the
 * activity and the model's last background path. It then schedules a refresh with false and hides
 * the ad container. The activity and model are fixed at construction, and create copies both into
 * each new instance.
 */
package app.ui2;

import android.widget.FrameLayout;

import com.prisanex.app.activity.DiyWallpaperActivity;
import com.prisanex.app.model.DiyLiveWallpaperModel;

import adapter.DiyModeAdapter;
import app.coroutines.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.functions.SuspendFunction;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DiyBackgroundAction extends SuspendLambda implements SuspendFunction {
    public final DiyWallpaperActivity activity;
    public final DiyLiveWallpaperModel model;

    public DiyBackgroundAction(DiyWallpaperActivity diyWallpaperActivity, DiyLiveWallpaperModel diyLiveWallpaperModel, Continuation continuation) {
        super(2, continuation);
        this.activity = diyWallpaperActivity;
        this.model = diyLiveWallpaperModel;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new DiyBackgroundAction(this.activity, this.model, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((DiyBackgroundAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any UI change.
        ResultKt.throwOnFailure(obj);
        DiyWallpaperActivity activity = this.activity;
        ((DiyModeAdapter) activity.getAdapter().getValue()).setItems(activity.getModeList());
        String bg = this.model.getLastBackgroundPath();
        // Posting to the root view defers the background task to the UI thread's message queue
        // instead of running it inside this step.
        activity.getBinding().root
                .post(new net.pubnative.lite.sdk.views.endcard.b_2(11, activity, bg));
        this.activity.scheduleRefresh(false);
        FrameLayout adContainer = (FrameLayout) activity.getBinding().adContainer;
        // 8 is View.GONE, so the ad container takes up no layout space.
        adContainer.setVisibility(8);
        return Unit.INSTANCE;
    }
}
