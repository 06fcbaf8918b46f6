// Stands for the Singular attribution SDK (com.singular.sdk, not served): there is no attribution
// server here, so events are only written to the log. Add the members your code calls.
package com.singular.sdk;

import android.content.Context;
import android.util.Log;

public final class Singular {
    private Singular() {
    }

    private static volatile boolean limitDataSharing;

    /**
     * Starts the SDK. A link the app was opened with (SingularConfig.withSingularLink) resolves at
     * once to its own URL, as a direct (not deferred) link; there is no deferred-link server.
     */
    public static void init(Context context, SingularConfig config) {
        Log.d("Singular", "init " + config.apiKey);
        if (config.linkHandler != null && config.linkIntent != null && config.linkIntent.getData() != null) {
            config.linkHandler.onResolved(
                    new SingularLinkParams(config.linkIntent.getData().toString(), null, false));
        }
    }

    public static void limitDataSharing(boolean limit) {
        limitDataSharing = limit;
        Log.d("Singular", "limitDataSharing " + limit);
    }

    public static boolean isDataSharingLimited() {
        return limitDataSharing;
    }

    /** Reports a revenue event of {@code amount} in {@code currency} under {@code eventName}. */
    public static void customRevenue(String eventName, String currency, double amount) {
        Log.d("Singular", "revenue " + eventName + " " + amount + " " + currency);
    }
}
