/*
 * Creates instances by invoking factoryMethod on a fixed receiver with the requested Class as its
 * only argument, once TypeChecks.checkInstantiable returns null for that type.
 */
package app.codec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodInstanceAllocator extends InstanceAllocator {
    public final Method factoryMethod;
    public final Object receiver;

    public MethodInstanceAllocator(final Object receiver, final Method factoryMethod) {
        this.factoryMethod = factoryMethod;
        this.receiver = receiver;
    }

    @Override
    public Object allocate(final Class type) throws IllegalAccessException, InvocationTargetException {
        final String exceptionInfo = TypeChecks.checkInstantiable(type);
        // Any non-null message aborts with an AssertionError before the factory runs, so a
        // rejected type never reaches it.
        if (exceptionInfo != null) {
            throw new AssertionError("UnsafeAllocator is used for non-instantiable type: " + exceptionInfo);
        } else {
            // The result is returned uncast; exceptions thrown by the factory surface as
            // InvocationTargetException.
            return this.factoryMethod.invoke(this.receiver, type);
        }
    }
}
