// Stands for the Singular attribution SDK (com.singular.sdk, not served): there is no attribution
// server here, so events are only written to the log. Add the members your code calls.
package com.singular.sdk;

import android.util.Log;

public final class Singular {
    private Singular() {
    }

    /** Reports a revenue event of {@code amount} in {@code currency} under {@code eventName}. */
    public static void customRevenue(String eventName, String currency, double amount) {
        Log.d("Singular", "revenue " + eventName + " " + amount + " " + currency);
    }
}
