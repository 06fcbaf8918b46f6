package app.ui2;

import com.prisanex.app.activity.WallpaperActivity;

import app.coroutines.SuspendLambda;
import app.functions.SuspendFunction;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend block of UnlockTask (WallpaperActivity): stores the wallpaper's unlock off the main
 * thread (WallpaperUnlockCheckerKt.checkWallpaperUnlock; flag = the watermark unlock), then lets the
 * screen re-evaluate its state on the main thread, as every state change of the screen ends in
 * refreshButtons (an AI still's needsDialog opens the install dialog there).
 */
public final class WallpaperUnlockChecker extends SuspendLambda implements SuspendFunction {

    public final WallpaperActivity activity;
    public final boolean flag;
    public int label;

    public WallpaperUnlockChecker(WallpaperActivity activity, boolean flag, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.flag = flag;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new WallpaperUnlockChecker(this.activity, this.flag, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((WallpaperUnlockChecker) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                this.label = 1;
                Object result = WallpaperUnlockCheckerKt.checkWallpaperUnlock(this.activity, this.flag, this);
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(obj);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        this.activity.runOnUiThread(this.activity::refreshButtons);
        return Unit.INSTANCE;
    }
}
