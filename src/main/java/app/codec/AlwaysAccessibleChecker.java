/*
 * Access check that ignores both arguments and reports every member as accessible.
 */
package app.codec;

import java.lang.reflect.AccessibleObject;

public final class AlwaysAccessibleChecker extends AccessChecker {

    @Override
    public boolean canAccess(Object instance, AccessibleObject object) {
        return true;
    }
}
