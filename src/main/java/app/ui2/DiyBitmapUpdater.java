/*
 * Coroutine body that puts a captured bitmap into the previewImage view of the
 * DiyWallpaperActivity binding. create copies the activity and bitmap onto a new instance for the
 * given continuation, and invoke runs that copy at once and returns Unit.
 */
package app.ui2;

import android.graphics.Bitmap;

import com.prisanex.app.activity.DiyWallpaperActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import coroutine.SuspendLambda;
import function.SuspendFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

public final class DiyBitmapUpdater extends SuspendLambda implements SuspendFunction {

    public final DiyWallpaperActivity activity;

    public final Bitmap bitmap;

    public DiyBitmapUpdater(DiyWallpaperActivity diyWallpaperActivity, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.activity = diyWallpaperActivity;
        this.bitmap = bitmap;
    }

    @Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new DiyBitmapUpdater(this.activity, this.bitmap, continuation);
	}

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is cast but not used by create; only the continuation is bound to the
        // copy.
        DiyBitmapUpdater updater = (DiyBitmapUpdater) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
	public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Android views may only be changed on the thread that created them, so this body has to
        // be dispatched there.
        this.activity.getBinding().previewImage.setImageBitmap(this.bitmap);
		return Unit.INSTANCE;
	}
}
