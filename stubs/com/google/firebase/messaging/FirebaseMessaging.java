// Stands for Firebase Cloud Messaging's FirebaseMessaging (no FCM server here). The registration
// token is issued on this install: a random id made once and kept in the app's private prefs, as the
// real token identifies one install. Field names are the minified ones the code reads: b = the
// instance-id service (none here), g = the executor the token fetch runs on.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import appcore.AppInstance;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public final Object b = null;
    public final Executor g = Executors.newSingleThreadExecutor();
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance(AppInstance app) {
        if (instance == null) {
            instance = new FirebaseMessaging(app.context);
        }
        return instance;
    }

    public static FirebaseMessaging getInstance() {
        return getInstance(AppInstance.getDefault());
    }

    /** The token, made on first use and kept. */
    public String blockingGetToken() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        g.execute(new net.pubnative.lite.sdk.views.endcard.b_2(6, this, source));
        return source.getTask();
    }
}
