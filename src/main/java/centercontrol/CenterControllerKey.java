/*
 * Preference store singleton for the center controller, built with 0 and identified by the key
 * "centerController".
 */
package centercontrol;

import prefs.PrefsStore;

public final class CenterControllerKey extends PrefsStore {

    public static final CenterControllerKey INSTANCE = new CenterControllerKey();


    public CenterControllerKey() {
        super(0);
    }


    @Override
    public final String getKey() {
        return "centerController";
    }
}
