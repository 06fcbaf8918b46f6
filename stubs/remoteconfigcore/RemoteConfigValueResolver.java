// Part of the Firebase Remote Config stand-in (firebase-config is not served): resolves a key from
// the active (fetched and activated) values, then from the in-app defaults.
package remoteconfigcore;

import android.util.Log;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RemoteConfigValueResolver {
    public static final Pattern TRUE_PATTERN = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern FALSE_PATTERN = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    public final ConfigCache activeConfigs;
    public final ConfigCache defaultConfigs;
    private final CopyOnWriteArrayList<BiConsumer<String, ConfigContainer>> listeners = new CopyOnWriteArrayList<>();

    public RemoteConfigValueResolver(ConfigCache activeConfigs, ConfigCache defaultConfigs) {
        this.activeConfigs = activeConfigs;
        this.defaultConfigs = defaultConfigs;
    }

    /** The key's value in cache, or null. */
    public static String getCachedString(ConfigCache cache, String key) {
        ConfigContainer container = cache.getCachedContainer();
        if (container == null) return null;
        Map<String, String> values = container.getValues();
        return values.get(key);
    }

    public static void logMissingValue(String key, String type) {
        Log.w("FirebaseRemoteConfig", "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }

    public void addListener(BiConsumer<String, ConfigContainer> listener) {
        listeners.add(listener);
    }

    /** Tells the listeners (personalization logging in the SDK) that key was read from container. */
    public void notifyListeners(String key, ConfigContainer container) {
        if (container == null) return;
        for (BiConsumer<String, ConfigContainer> listener : listeners) listener.accept(key, container);
    }

    /** active, then default; null when neither holds key. */
    public String getString(String key) {
        String active = getCachedString(activeConfigs, key);
        if (active != null) return active;
        return getCachedString(defaultConfigs, key);
    }
}
