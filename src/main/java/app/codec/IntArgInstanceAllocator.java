/*
 * Creates instances by calling a static factory Method with the requested Class and a fixed int,
 * once TypeChecks.checkInstantiable has returned null for that type.
 */
package app.codec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class IntArgInstanceAllocator extends InstanceAllocator {
    public final Method factoryMethod;
    public final int factoryArg;

    public IntArgInstanceAllocator(final int factoryArg, final Method factoryMethod) {
        this.factoryMethod = factoryMethod;
        this.factoryArg = factoryArg;
    }

    @Override
    public Object allocate(final Class type) throws IllegalAccessException, InvocationTargetException {
        final String exceptionInfo = TypeChecks.checkInstantiable(type);
        // A non-null result is taken as the reason the type can't be built. It goes into an
        // AssertionError, an Error rather than a declared exception, and the factory never runs.
        if (exceptionInfo != null) {
            throw new AssertionError("UnsafeAllocator is used for non-instantiable type: " + exceptionInfo);
        } else {
            // The null receiver means factoryMethod must be static; exceptions thrown inside it
            // arrive wrapped in InvocationTargetException.
            return this.factoryMethod.invoke(null, type, this.factoryArg);
        }
    }
}
