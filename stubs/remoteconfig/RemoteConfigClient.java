// Part of the Firebase Remote Config stand-in (firebase-config is not served): the remote-config
// client (FirebaseRemoteConfig). Reads resolve to the activated values, which a fetch brings from the
// content server's replacement (app.task.FetchContinuation) or a test activates with activateValues, then to
// the in-app defaults given to setDefaultsAsync.
package remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import executor.DirectExecutor;
import remoteconfigcore.ConfigCache;
import remoteconfigcore.ConfigContainer;
import remoteconfigcore.RemoteConfigSettingsHolder;
import remoteconfigcore.RemoteConfigValueResolver;

public final class RemoteConfigClient {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    /** Where a key's value comes from. */
    public static final class ValueInfo {
        public final int source;

        ValueInfo(int source) {
            this.source = source;
        }

        public int getSource() {
            return source;
        }
    }

    public final Executor executor = DirectExecutor.INSTANCE;
    public final RemoteConfigSettingsHolder settingsHolder;
    public final RemoteConfigValueResolver valueResolver;
    private final ConfigCache activeConfigs = new ConfigCache();
    private final ConfigCache defaultConfigs = new ConfigCache();

    RemoteConfigClient(Context context) {
        settingsHolder = new RemoteConfigSettingsHolder(context, executor);
        valueResolver = new RemoteConfigValueResolver(activeConfigs, defaultConfigs);
    }

    public ValueInfo getValueInfo(String key) {
        if (RemoteConfigValueResolver.getCachedString(activeConfigs, key) != null) return new ValueInfo(VALUE_SOURCE_REMOTE);
        if (RemoteConfigValueResolver.getCachedString(defaultConfigs, key) != null) return new ValueInfo(VALUE_SOURCE_DEFAULT);
        return new ValueInfo(VALUE_SOURCE_STATIC);
    }

    /** The active value, else the default, else "". */
    public String getValueString(String key) {
        String value = valueResolver.getString(key);
        return value != null ? value : "";
    }

    /** Replaces the in-app defaults; values are kept as strings. */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> e : defaults.entrySet()) {
            if (e.getValue() != null) values.put(e.getKey(), String.valueOf(e.getValue()));
        }
        defaultConfigs.put(new ConfigContainer(values, 0L));
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values active if they are newer; true when something changed. */
    public Task<Boolean> activate() {
        ConfigContainer fetched = settingsHolder.fetchedConfigs.getCachedContainer();
        ConfigContainer active = activeConfigs.getCachedContainer();
        if (fetched == null || (active != null && active.getFetchTime() >= fetched.getFetchTime())) {
            return Tasks.forResult(false);
        }
        activeConfigs.put(fetched);
        return Tasks.forResult(true);
    }

    /** Stores values as if a fetch had returned them and activates them. */
    public Task<Boolean> activateValues(Map<String, String> values) {
        settingsHolder.fetchedConfigs.put(new ConfigContainer(values, System.currentTimeMillis()));
        return activate();
    }
}
