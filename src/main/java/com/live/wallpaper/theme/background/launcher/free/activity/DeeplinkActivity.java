/*
 * Entry point for incoming link intents; it chooses one of two paths based on the link's host.
 * onCreate logs the intent data when debug logging is on. For a host matching sng.link, it
 * initializes the Singular SDK with the intent and a DeeplinkCallback, initializes the app, sets
 * Singular's data-sharing limit from the stored consent state and then returns. Every other
 * intent, including one with no data or an empty host, goes to handleDeeplink, which opens
 * MainActivity and finishes this activity.
 */
package com.live.wallpaper.theme.background.launcher.free.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;

import unnamed.Analytics;
import unnamed.CommonUtils;
import unnamed.ConsentManager;
import unnamed.DebugFlags;
import unnamed.DeeplinkCallback;
import unnamed.DeeplinkHandler;
import unnamed.ExcludedActivity;
import unnamed.Strings;
import unnamed.TextSearch;

public final class DeeplinkActivity extends ExcludedActivity {

    /**
     * Always opens MainActivity and then finishes. Example: host allcontent with query
     * type=live&categorykey=nature starts MainActivity with extras type "live", categorykey
     * "nature" and ad_deeplink true; a missing query parameter is put as a null extra. Any other
     * host clears the ad-deeplink flag and opens MainActivity with no extras. A null uri opens it
     * without touching that flag.
     */
    public final void handleDeeplink(Uri uri) {
        if (uri != null) {
            DeeplinkHandler handler = DeeplinkHandler.INSTANCE;
            String uriString = uri.toString();
            // The receive event is logged only for a non-blank link string, but the routing below
            // runs either way.
            if (uriString != null && !Strings.isBlank(uriString)) {
                Analytics.logEvent("A_Deeplink_Receive");
            }
            String host = uri.getHost();
            // A null host is treated as empty, which never equals allcontent, so it takes the
            // plain path.
            String hostOrEmpty = host == null ? "" : host;
            String type = uri.getQueryParameter("type");
            String categoryKey = uri.getQueryParameter("categorykey");
            if (hostOrEmpty.equals("allcontent")) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("categorykey", categoryKey);
                intent.putExtra("ad_deeplink", true);
                startActivity(intent);
            } else {
                DeeplinkHandler.setAdDeeplink(false);
                startActivity(new Intent(this, MainActivity.class));
            }
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StringBuilder sb = new StringBuilder("data=");
        Intent intent = getIntent();
        ConsentInformation consentInformation2 = null;
        // Produces "data=" followed by the intent data, or "data=null" when there is no intent. It
        // is logged only when DebugFlags.logEnabled is set.
        String message = sb.append(intent != null ? intent.getData() : null).toString();
        if (DebugFlags.logEnabled) {
            Log.d("DeeplinkActivity", message);
        }
        Intent intent2 = getIntent();
        Uri data = intent2 != null ? intent2.getData() : null;
        if (data != null) {
            String host = data.getHost();
            // A missing or empty host skips the Singular branch and falls through to
            // handleDeeplink.
            if (host != null && host.length() != 0) {
                boolean z2 = false;
                if (host.equals("sng.link") || TextSearch.endsWith(host, ".sng.link", false)) {
                    SingularConfig singularConfig = new SingularConfig("YOUR_SINGULAR_API_KEY", "YOUR_SINGULAR_SECRET");
                    singularConfig.withSingularLink(getIntent(), new DeeplinkCallback(this, 21));
                    // Singular is initialized with the application context, not the activity.
                    Singular.init(getApplicationContext(), singularConfig);
                    ThemeApplication companion = ThemeApplication.Companion;
                    Context applicationContext = getApplicationContext();
                    CommonUtils.initApp(applicationContext);
                    // ConsentManager.consentInformation is filled lazily from
                    // UserMessagingPlatform using ConsentManager.context, which is also replaced
                    // by its application context. If no context is stored, the consent info stays
                    // null and no data-sharing call is made.
                    ConsentInformation consentInformation = ConsentManager.consentInformation;
                    if (consentInformation == null) {
                        Context context = ConsentManager.context;
                        if (context != null) {
                            ConsentManager.context = context.getApplicationContext();
                            consentInformation = ConsentManager.consentInformation;
                            if (consentInformation == null) {
                                consentInformation = UserMessagingPlatform.getConsentInformation(context);
                                ConsentManager.consentInformation = consentInformation;
                            }
                        } else {
                            consentInformation = null;
                        }
                    }
                    // A null consentInformation gives a null status, which skips the whole limit
                    // block.
                    Integer consentStatus = consentInformation != null ? consentInformation.getConsentStatus() : null;
                    // 3: ConsentStatus.OBTAINED
                    if (consentStatus != null && consentStatus.intValue() == 3) {
                        ConsentInformation consentInformation3 = ConsentManager.consentInformation;
                        if (consentInformation3 == null) {
                            Context context = ConsentManager.context;
                            if (context != null) {
                                ConsentManager.context = context.getApplicationContext();
                                consentInformation2 = ConsentManager.consentInformation;
                                if (consentInformation2 == null) {
                                    consentInformation3 = UserMessagingPlatform.getConsentInformation(context);
                                    ConsentManager.consentInformation = consentInformation3;
                                    consentInformation2 = consentInformation3;
                                }
                            }
                        } else {
                            consentInformation2 = consentInformation3;
                        }
                        // 1: ConsentStatus.NOT_REQUIRED
                        if (consentInformation2 != null && consentInformation2.getConsentStatus() == 1) {
                            z2 = true;
                        } else if (consentInformation2 != null) {
                            z2 = consentInformation2.canRequestAds();
                        }
                        // Data sharing is limited unless consent is not required or the consent
                        // info reports that ads can be requested. If the consent info is still
                        // null here, z2 stays false and sharing is limited.
                        Singular.limitDataSharing(!z2);
                    }
                    // Returns without calling handleDeeplink or finish.
                    return;
                }
            }
        }
        handleDeeplink(data);
    }
}
