// Stands for Firebase Analytics (com.google.firebase:firebase-analytics). The code reaches into
// the minified instance (field a, zza = log event, zzb = set user property), which the published
// jar does not expose under those names, and it needs a configured FirebaseApp; this stand-in keeps
// the logged events and user properties in memory and in logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    public enum ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    public enum ConsentStatus { GRANTED, DENIED }

    /** One logged event. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    /** The measurement client behind the instance. */
    public static final class Client {
        public final List<Event> events = Collections.synchronizedList(new ArrayList<>());
        public final Map<String, String> userProperties = Collections.synchronizedMap(new LinkedHashMap<>());
        public final Map<ConsentType, ConsentStatus> consent = Collections.synchronizedMap(new LinkedHashMap<>());

        /** Logs an event. */
        public void zza(String name, Bundle params) {
            events.add(new Event(name, params == null ? null : new Bundle(params)));
            Log.i("FA", "Logging event: " + name + (params == null ? "" : " " + params));
        }

        /** Sets a user property; null clears it. */
        public void zzb(String name, String value) {
            if (value == null) userProperties.remove(name);
            else userProperties.put(name, value);
            Log.i("FA", "Setting user property: " + name + "=" + value);
        }
    }

    private static FirebaseAnalytics instance;

    public final Client a = new Client();

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        a.zza(name, params);
    }

    public void setUserProperty(String name, String value) {
        a.zzb(name, value);
    }

    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        a.consent.putAll(consentSettings);
    }
}
