// Stands for FirebaseApp (the default Firebase app instance) under the name the settings code uses:
// it only carries the application context the messaging stand-in keeps its token in.
package appcore;

import android.content.Context;

public final class AppInstance {
    private static AppInstance defaultInstance;

    public final Context context;

    private AppInstance(Context context) {
        this.context = context;
    }

    public static synchronized AppInstance getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new AppInstance(com.prisanex.app.WallpaperApplication.Companion.getAppContext());
        }
        return defaultInstance;
    }
}
