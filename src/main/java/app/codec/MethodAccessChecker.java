/*
 * Answers access checks by invoking the stored Method on the AccessibleObject with instance as its
 * single argument, then unboxing the Boolean it returns.
 */
package app.codec;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;

public final class MethodAccessChecker extends AccessChecker {

    public final Method accessMethod;

    public MethodAccessChecker(Method accessMethod) {
        this.accessMethod = accessMethod;
    }

    @Override
    public boolean canAccess(Object instance, AccessibleObject object) {
        try {
            return (Boolean) this.accessMethod.invoke(object, new Object[] {instance});
        }
        catch (Exception e) {
            // Every reflective failure, including an exception thrown inside the invoked method,
            // is rethrown unchecked with the original as its cause.
            throw new RuntimeException("Failed invoking canAccess", e);
        }
    }
}
