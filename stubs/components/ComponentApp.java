// Part of the Firebase Remote Config stand-in: the component registry (FirebaseApp) that hands out
// the remote-config component.
package components;

import android.content.Context;

import remoteconfig.RemoteConfigProvider;

public final class ComponentApp {
    private static ComponentApp instance;
    private final RemoteConfigProvider remoteConfigProvider;

    private ComponentApp(Context context) {
        remoteConfigProvider = new RemoteConfigProvider(context);
    }

    /** Creates the registry once per process. */
    public static synchronized void initialize(Context context) {
        if (instance == null) instance = new ComponentApp(context.getApplicationContext());
    }

    public static synchronized ComponentApp getInstance() {
        if (instance == null) throw new IllegalStateException("ComponentApp is not initialized");
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> type) {
        if (type == RemoteConfigProvider.class) return (T) remoteConfigProvider;
        throw new IllegalArgumentException("No component " + type.getName());
    }
}
