// Part of the Firebase Remote Config stand-in (firebase-config is not served): the in-memory store
// of one config container (the SDK keeps it in a file; here it lives for the process).
package remoteconfigcore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public final class ConfigCache {
    private volatile ConfigContainer container;

    public ConfigContainer getCachedContainer() {
        return container;
    }

    public void put(ConfigContainer container) {
        this.container = container;
    }

    /** The stored container as a completed task (an empty container when none is stored). */
    public Task<ConfigContainer> get() {
        ConfigContainer current = container;
        return Tasks.forResult(current != null ? current : new ConfigContainer(Collections.emptyMap(), 0L));
    }
}
