// Stands for a minified helper class that the code inlined from the Kotlin runtime and AndroidX
// (Result internals, ViewBindings.findChildViewById, ArgbEvaluator) plus the interstitial
// skip-counter key lookup; each member hands on to the real library.
package com.bumptech.glide;

import android.animation.ArgbEvaluator;
import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class d_2 {
    private d_2() {}

    /** Child view lookup by id (ViewBindings.findChildViewById); null when absent. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T p(int id, View rootView) {
        return (T) ViewBindings.findChildViewById(rootView, id);
    }

    /** kotlin.ResultKt.throwOnFailure: rethrows the exception a failed Result carries. */
    public static void K(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** kotlin.ResultKt.createFailure: wraps an exception as a failed Result value. */
    public static Object n(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    /** ArgbEvaluator blend of two colours at fraction. */
    public static int C(float fraction, int startColor, int endColor) {
        return (Integer) new ArgbEvaluator().evaluate(fraction, startColor, endColor);
    }

    /**
     * The preference key of an interstitial placement's skip counter, or null for a placement
     * that has no counter.
     */
    public static String x(String adUnit) {
        if (adUnit == null) return null;
        switch (adUnit) {
            case "ad_set_btn":
            case "ad_splash":
            case "ad_item_click":
            case "back_to_list":
                return "PREF_KEY_INTER_SKIP_" + adUnit;
            default:
                return null;
        }
    }
}
