// Stands for a minified helper class: K(result) hands on to the Kotlin runtime's
// ResultKt.throwOnFailure for Kotlin callers, which cannot call that internal function
// themselves, and x(adUnit) looks up the interstitial skip-counter key.
package com.bumptech.glide;

public final class d_2 {
    private d_2() {}

    /** kotlin.ResultKt.throwOnFailure: rethrows the exception a failed Result carries. */
    public static void K(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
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
