/*
 * Shared static slot for a weakly held reference, which is set and read elsewhere.
 */
package app.control;

import java.lang.ref.WeakReference;

public final class ActivityHolder {
    public static WeakReference activityRef;
}
