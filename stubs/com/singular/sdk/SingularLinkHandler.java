// Stands for the Singular attribution SDK's link callback (com.singular.sdk, not served).
package com.singular.sdk;

public interface SingularLinkHandler {
    void onResolved(SingularLinkParams params);
}
