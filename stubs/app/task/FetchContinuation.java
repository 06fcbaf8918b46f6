// Part of the Firebase Remote Config stand-in (firebase-config is not served): the fetch step.
// There is no config server, so a fetch brings no new values: it records the fetch time and
// passes on the configs fetched before (none, unless a test activated some).
package app.task;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.Map;

import remoteconfigcore.ConfigContainer;
import remoteconfigcore.RemoteConfigSettingsHolder;

public final class FetchContinuation implements Continuation<ConfigContainer, Task<ConfigContainer>> {
    private final RemoteConfigSettingsHolder holder;
    private final long minimumIntervalSeconds;
    private final Map<String, String> headers;

    public FetchContinuation(RemoteConfigSettingsHolder holder, long minimumIntervalSeconds, Map<String, String> headers) {
        this.holder = holder;
        this.minimumIntervalSeconds = minimumIntervalSeconds;
        this.headers = headers;
    }

    @Override
    public Task<ConfigContainer> then(Task<ConfigContainer> cached) {
        holder.fetchInterval.prefs.edit().putLong("last_fetch_time_in_millis", System.currentTimeMillis()).apply();
        return holder.fetchedConfigs.get();
    }
}
