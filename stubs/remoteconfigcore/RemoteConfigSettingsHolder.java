// Part of the Firebase Remote Config stand-in (firebase-config is not served): the fetch settings
// (minimum fetch interval kept in preferences), the custom request headers, the last fetched
// configs and the executor fetches run on.
package remoteconfigcore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class RemoteConfigSettingsHolder {
    /** 12 hours, the SDK's default minimum fetch interval in seconds. */
    public static final long DEFAULT_FETCH_INTERVAL = 43200L;

    /** Where the fetch metadata is kept. */
    public static final class FetchMetadata {
        public final SharedPreferences prefs;

        FetchMetadata(SharedPreferences prefs) {
            this.prefs = prefs;
        }
    }

    public final FetchMetadata fetchInterval;
    public final Map<String, String> customHeaders = new HashMap<>();
    public final ConfigCache fetchedConfigs = new ConfigCache();
    public final Executor executor;

    public RemoteConfigSettingsHolder(Context context, Executor executor) {
        this.fetchInterval = new FetchMetadata(
                context.getSharedPreferences("frc_firebase_settings", Context.MODE_PRIVATE));
        this.executor = executor;
    }
}
