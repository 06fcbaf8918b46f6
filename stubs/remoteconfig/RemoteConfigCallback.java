// Part of the Firebase Remote Config stand-in (firebase-config is not served): the step after a
// successful fetch, which activates the fetched values.
package remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public final class RemoteConfigCallback implements SuccessContinuation<Void, Boolean> {
    private final RemoteConfigClient client;

    public RemoteConfigCallback(RemoteConfigClient client) {
        this.client = client;
    }

    @Override
    public Task<Boolean> then(Void ignored) {
        return client.activate();
    }
}
