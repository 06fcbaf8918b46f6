// Stands for the InvocationHandler of Retrofit.create (obfuscated): every call on the service proxy is
// handed on to a service created by the real retrofit 2.11.0 from the given config.
package di;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public final class O_2 implements InvocationHandler {
    private final U8.c_2 config;

    public O_2(U8.c_2 config) {
        this.config = config;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Class<?> service = method.getDeclaringClass();
        if (service == Object.class) {
            return method.invoke(this, args);
        }
        Map<Object, Object> services = config.a;
        Object delegate;
        synchronized (services) {
            delegate = services.get(service);
            if (delegate == null) {
                delegate = config.build().create(service);
                services.put(service, delegate);
            }
        }
        try {
            return method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
