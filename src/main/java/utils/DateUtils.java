package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.prisanex.app.WallpaperApplication;

import consent.SettingsReader;

/**
 * Install / first-config times kept in "ad_mediation_prefs", and the app context the remote-config
 * pages use.
 */
public final class DateUtils {
    private DateUtils() {}

    public static Context appContext;

    private static SharedPreferences prefs() {
        Context context = appContext != null ? appContext : WallpaperApplication.getAppContext();
        return context.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE);
    }

    /** Records the first-config time once and keeps the context. */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences prefs = prefs();
        if (!prefs.contains("first_config_time")) {
            prefs.edit().putLong("first_config_time", System.currentTimeMillis()).apply();
        }
    }

    /** The install time (first launch); now when none is stored yet. */
    public static long getInstallTime() {
        return prefs().getLong("app_install_time", System.currentTimeMillis());
    }

    /** When the app was first opened on this install (the install time). */
    public static long firstOpenTime() {
        return getInstallTime();
    }

    /** When the remote config was first applied on this install (falls back to the install time). */
    public static long getFirstConfigTime() {
        SharedPreferences prefs = prefs();
        return prefs.getLong("first_config_time", getInstallTime());
    }

    /** Refreshes the consent state that attribution reads (SettingsReader) from UMP. */
    public static void updateSingularEuState(Context context) {
        ConsentInformation information = UserMessagingPlatform.getConsentInformation(context);
        SettingsReader.setInstance(information);
    }
}
