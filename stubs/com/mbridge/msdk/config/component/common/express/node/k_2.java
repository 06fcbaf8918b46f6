// Stands for androidx.core's bundleOf (core-ktx) as the code inlined it under a minified name:
// o(key, value) = a Bundle holding the one string; x(a, b, c) = a StringBuilder started with the three
// strings (an inlined string template); t(value, prefix) = prefix + value.
package com.mbridge.msdk.config.component.common.express.node;

import android.os.Bundle;

public final class k_2 {
    private k_2() {
    }

    public static Bundle o(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static StringBuilder x(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    /** A string template the code inlined: prefix followed by the value ("ai_prompt_" + 3 = "ai_prompt_3"). */
    public static String t(Object value, String prefix) {
        return prefix + value;
    }
}
