// Part of the Firebase Remote Config stand-in (firebase-config is not served): one set of config
// values (defaults, fetched or active).
package remoteconfigcore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ConfigContainer {
    private final Map<String, String> values;
    private final long fetchTime;

    public ConfigContainer(Map<String, String> values, long fetchTime) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
        this.fetchTime = fetchTime;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public long getFetchTime() {
        return fetchTime;
    }
}
