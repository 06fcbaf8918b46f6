// Part of the Firebase Remote Config stand-in (firebase-config is not served): the settings builder
// (FirebaseRemoteConfigSettings.Builder); the int is the merged class's kind, unused here.
package config;

public final class FetchSettingsBuilder {
    public long minimumFetchIntervalInSeconds = remoteconfigcore.RemoteConfigSettingsHolder.DEFAULT_FETCH_INTERVAL;

    public FetchSettingsBuilder(int kind) {
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    public void setMinimumFetchIntervalInSeconds(long value) {
        minimumFetchIntervalInSeconds = value;
    }
}
