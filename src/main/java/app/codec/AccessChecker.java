/*
 * Keeps one shared AccessChecker in ACCESSOR, chosen once when the class initializes. When
 * RuntimeVersion.major is at least 9 and the canAccess(Object) lookup succeeds,
 * MethodAccessChecker wraps that Method; in every other case an AlwaysAccessibleChecker is used.
 */
package app.codec;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;

public abstract class AccessChecker {
    public static final AccessChecker ACCESSOR;

    // AccessibleObject.canAccess is looked up on Java 9 and later; otherwise everything counts as accessible
    static {
        AccessChecker accessor;
        if (RuntimeVersion.major >= 9) {
            try {
                Method canAccessMethod = AccessibleObject.class.getDeclaredMethod("canAccess", Object.class);
                accessor = new MethodAccessChecker(canAccessMethod);
            }
            catch (NoSuchMethodException ignored) {
                accessor = null;
            }
        } else {
            accessor = null;
        }
        // ACCESSOR is never null, because both null outcomes fall back to the always-true checker.
        ACCESSOR = (accessor == null) ? new AlwaysAccessibleChecker() : accessor;
    }

    public abstract boolean canAccess(Object instance, AccessibleObject object);
}
