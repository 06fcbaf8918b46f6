// Stands for androidx.core's bundleOf (core-ktx) as the code inlined it under a minified name:
// o(key, value) = a Bundle holding the one string.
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
}
