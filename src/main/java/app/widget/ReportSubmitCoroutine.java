package app.widget;

import Eg.F_2;

import android.content.Context;
import android.widget.Toast;

import com.prisanex.app.model.ResultData;
import com.prisanex.app.view.TestResReportView;

import eh.B_2;

import intrinsics.CoroutineState;

import kotlin.coroutines.Continuation;

public final class ReportSubmitCoroutine extends Lg.j implements Tg.g_2 {
    public final TestResReportView view;
    public final ResultData data;

    public ReportSubmitCoroutine(TestResReportView view, ResultData data, Continuation continuation) {
        super(2, continuation);
        this.view = view;
        this.data = data;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each call makes a fresh instance bound to the given continuation.
        return new ReportSubmitCoroutine(view, data, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReportSubmitCoroutine) create((B_2) scope, (Continuation) continuation)).invokeSuspend(F_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Every path returns unit, so this block never suspends.
        CoroutineState suspend = CoroutineState.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.K(result);
        final TestResReportView view = this.view;
        Context context = view.getContext();
        F_2 unit = F_2.a;
        // With no context there is nothing to show, so the view state is left unchanged.
        if (context == null) {
            return unit;
        }
        // An error code of 0 means success; any other value counts as failed.
        view.result = data.getErrorCode() == 0 ? "Success" : "Failed";
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(view.getContext(), "Report key:" + view.reportKey + " " + view.result, 0).show();
        view.state = 3;
        view.render();
        return unit;
    }
}
