// Stands for Firebase's legacy instance-id service (com.google.firebase.iid, minified members as the
// settings code calls them). The messaging stand-in has no instance-id service (its field b is null),
// so this only hands on to its token: b = the app, c(app) = the start-up check, f() = the token
// already held, e(request) = fetch one.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import appcore.AppInstance;

public final class FirebaseInstanceId {
    public final AppInstance b;

    public FirebaseInstanceId(AppInstance app) {
        this.b = app;
    }

    public static void c(AppInstance app) {
        if (app == null) throw new IllegalArgumentException("FirebaseApp is missing");
    }

    public String f() {
        return null;
    }

    public Task<String> e(app.media2.FcmTokenRequest request) {
        return FirebaseMessaging.getInstance(request.app).getToken();
    }
}
