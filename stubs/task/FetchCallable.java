// Part of the Firebase Remote Config stand-in (firebase-config is not served): applies the
// config settings (setConfigSettingsAsync); the int is the merged class's kind, unused here.
package task;

import java.util.concurrent.Callable;

import config.FetchSettingsBuilder;
import remoteconfig.RemoteConfigClient;

public final class FetchCallable implements Callable<Void> {
    private final RemoteConfigClient client;
    private final FetchSettingsBuilder settings;

    public FetchCallable(int kind, RemoteConfigClient client, FetchSettingsBuilder settings) {
        this.client = client;
        this.settings = settings;
    }

    @Override
    public Void call() {
        client.settingsHolder.fetchInterval.prefs.edit()
                .putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchIntervalInSeconds)
                .commit();
        return null;
    }
}
