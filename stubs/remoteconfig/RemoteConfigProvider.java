// Part of the Firebase Remote Config stand-in (firebase-config is not served): the component that
// owns the app's one remote-config client.
package remoteconfig;

import android.content.Context;

public final class RemoteConfigProvider {
    private final Context context;
    private RemoteConfigClient client;

    public RemoteConfigProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized RemoteConfigClient getRemoteConfigClient() {
        if (client == null) client = new RemoteConfigClient(context);
        return client;
    }
}
