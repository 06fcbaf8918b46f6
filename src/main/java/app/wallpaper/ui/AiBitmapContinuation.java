/*
 * Coroutine body that passes the stored fragment and bitmap to AiFragment.showGeneratedImage, then
 * finishes with Unit. create copies both captured values into a new instance tied to the given
 * continuation. invoke casts its arguments, builds that instance and runs the body straight away.
 */
package app.wallpaper.ui;

import android.graphics.Bitmap;

import com.prisanex.app.fragment.AiFragment;

import functions.SuspendFunction;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import lambdas.SuspendLambda;
import runtime.UnitValue;
import kotlinx.coroutines.CoroutineScope;

public final class AiBitmapContinuation extends SuspendLambda implements SuspendFunction {

    public final AiFragment fragment;
    public final Bitmap bitmap;

    public AiBitmapContinuation(AiFragment aiFragment, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.fragment = aiFragment;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AiBitmapContinuation(fragment, bitmap, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AiBitmapContinuation)create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before the fragment is touched, so the image is shown
        // only on success.
        ResultKt.throwOnFailure(result);
        AiFragment.showGeneratedImage(fragment, bitmap);
        return UnitValue.INSTANCE;
    }
}
