// Stands for the Singular attribution SDK's configuration (com.singular.sdk, not served).
package com.singular.sdk;

import android.content.Intent;

public final class SingularConfig {
    final String apiKey;
    final String secret;
    Intent linkIntent;
    SingularLinkHandler linkHandler;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    /** The intent the app was opened with and the handler its Singular link resolves to. */
    public SingularConfig withSingularLink(Intent intent, SingularLinkHandler handler) {
        this.linkIntent = intent;
        this.linkHandler = handler;
        return this;
    }
}
