/*
 * Declares a contract of app-wide hooks that callers reach through one object: premium and
 * permission checks, network status, flag storage, SDK and service start-up, ad requests, banners
 * and dialogs, settings and control screen state, and cache and config refresh. Only signatures
 * are given, so each result depends wholly on the implementing class.
 */
package app.download;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.ads3.ConnectionFactory;

import com.moloco.sdk.service_locator.i_2;
import com.prisanex.app.activity.ControlActivity;
import com.prisanex.app.activity.SettingsActivity;

public interface AppFeatureHooks {
    boolean isPremiumUser(Context context);
    boolean shouldShowSettings(SettingsActivity settingsActivity);
    void storeFlag(Context context, String key, boolean value);
    void resetState(Context context);
    boolean isNetworkAvailable(Context context);
    /**
     * Takes both factories and the controller config in one call, so a caller must have all three
     * built before asking for ads.
     */
    void requestAds(i_2 serviceFactory, ConnectionFactory connectionFactory, CenterControllerConfig centerControllerConfig);
    void initSdk(Context context);
    void startService(Context context);
    boolean isSupported(Context context);
    boolean isLoaded(Context context);
    boolean isValidStyle(int style);
    boolean hasPermission(Context context);
    boolean isEnabled(Context context);
    void showBanner(Context context);
    String getVersionName(Context context);
    void refreshConfig(Context context);
    void applyControlState(ControlActivity controlActivity, boolean enabled);
    void clearCache(Context context);
    boolean isDarkMode(Context context);
    void showDialog(FragmentActivity fragmentActivity);
    void trackEvent(Context context);
    boolean isOnline(Context context);
}
