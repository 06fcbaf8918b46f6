/*
 * Coroutine body that takes submitted result data, sets the view's result text from the error
 * code, shows a toast with the report key and that result, then moves the view to state 3 and
 * re-renders it.
 */
package app.widget;

import android.content.Context;
import android.widget.Toast;

import com.prisanex.app.model.ResultData;
import com.prisanex.app.view.TestResReportView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

public final class ReportSubmitCoroutine extends lambdas.SuspendLambda implements functions.SuspendFunction {
    public final TestResReportView view;
    public final ResultData data;

    public ReportSubmitCoroutine(TestResReportView view, ResultData data, Continuation continuation) {
        // An arity of 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.view = view;
        this.data = data;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReportSubmitCoroutine(view, data, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance for the given continuation and runs its body with
        // Unit.
        return ((ReportSubmitCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspend = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before any change to the view.
        ResultKt.throwOnFailure(result);
        final TestResReportView view = this.view;
        Context context = view.getContext();
        Unit unit = Unit.INSTANCE;
        // With no context, no view state changes and no toast is shown.
        if (context == null) {
            return unit;
        }
        view.result = data.getErrorCode() == 0 ? "Success" : "Failed";
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(view.getContext(), "Report key:" + view.reportKey + " " + view.result, 0).show();
        view.state = 3;
        view.render();
        return unit;
    }
}
