// Stands for the instance-id token request (minified in Firebase's SDK) under the name the settings
// code builds it by: the app whose token is asked for.
package app.media2;

import appcore.AppInstance;

public final class FcmTokenRequest {
    public final AppInstance app;

    private FcmTokenRequest(AppInstance app) {
        this.app = app;
    }

    public static FcmTokenRequest forApp(AppInstance app) {
        return new FcmTokenRequest(app);
    }
}
