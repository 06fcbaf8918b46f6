/*
 * Coroutine body that, once resumed, writes one error entry through the held logger: the fixed
 * text "init failed" under the stored tag. create copies the logger and tag into a fresh instance
 * for each new continuation. invoke builds that instance and runs its body at once with a Unit
 * result.
 */
package app.download;

import functions.SuspendFunction;
import intrinsics.SuspendMarker;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import lambdas.SuspendLambda;
import runtime.UnitValue;
import scopes.CoroutineScope;

public final class InitFailureLogger extends SuspendLambda implements SuspendFunction {
    public final Logger2 logger;
    public final String tag;

    public InitFailureLogger(Logger2 logger2, String tag, Continuation continuation) {
        super(2, continuation);
        this.logger = logger2;
        this.tag = tag;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new InitFailureLogger(this.logger, this.tag, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InitFailureLogger) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so the log line is written only after a
        // successful resume.
        ResultKt.throwOnFailure(result);
        this.logger.logError(this.tag, "init failed");
        return UnitValue.INSTANCE;
    }
}
