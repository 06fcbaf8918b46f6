package referrer;

import com.android.installreferrer.api.InstallReferrerClient;
import com.prisanex.app.WallpaperApplication;

import app.coroutine.SuspendLambda;
import app.functions.SuspendFunction;
import app.referrer.ReferrerFetcherKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body launched once the install referrer service is connected: reads the referrer
 * through fetchReferrer (install channel, raw referrer, UTM values), which then ends the connection.
 */
public final class ReferrerFetchTask extends SuspendLambda implements SuspendFunction {
    public final InstallReferrerClient client;

    public final WallpaperApplication application;

    public int label;

    public ReferrerFetchTask(InstallReferrerClient client, WallpaperApplication application, Continuation continuation) {
        super(2, continuation);
        this.client = client;
        this.application = application;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReferrerFetchTask(this.client, this.application, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReferrerFetchTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (this.label == 0) {
            ResultKt.throwOnFailure(obj);
            this.label = 1;
            // fetchReferrer suspends while it records on the main thread; it resumes this body.
            if (ReferrerFetcherKt.fetchReferrer(this.client, this.application, this) == coroutineState) {
                return coroutineState;
            }
        } else {
            ResultKt.throwOnFailure(obj);
        }
        return Unit.INSTANCE;
    }
}
