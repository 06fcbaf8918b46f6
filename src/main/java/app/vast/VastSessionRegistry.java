/*
 * Finds a VastSession by name among the keys of a static weak map; sessions that are no longer
 * referenced elsewhere can drop out of the map.
 */
package app.vast;

import android.text.TextUtils;

import java.util.WeakHashMap;

public abstract class VastSessionRegistry {
    public static final WeakHashMap sessions = new WeakHashMap();

    public static synchronized VastSession findByName(String name) {
        // Null or empty names match nothing. Otherwise the first session whose name is equal is
        // returned, or null if none matches.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (Object key : sessions.keySet()) {
            VastSession entryVastSession = (VastSession) key;
            if (entryVastSession.name.equals(name)) {
                return entryVastSession;
            }
        }
        return null;
    }
}
