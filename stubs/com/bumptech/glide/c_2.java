package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

/**
 * Stands for a minified Kotlin-runtime helper class that the code calls under this name (not Glide's
 * own code). Members called: J(initializer) = kotlin.LazyKt.lazy(initializer). Other helpers may add the
 * members their files call.
 */
public final class c_2 {
    private c_2() {
    }

    /** A synchronized lazy (kotlin.LazyKt.lazy) seen under each name the code gives kotlin.Lazy. */
    public static <T> SyncLazy<T> J(Function0<? extends T> initializer) {
        return new SyncLazy<>(kotlin.LazyKt.lazy(initializer));
    }

    /** Verbose SDK logging switch (off). */
    public static boolean a_5 = false;

    /** kotlin.ResultKt.createFailure: wraps an exception as a failed Result value. */
    public static Object o(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    /** KClass to its Java class. */
    public static <T> Class<T> A(KClass<T> kClass) {
        return JvmClassMappingKt.getJavaClass(kClass);
    }

    /** Formats and logs an SDK line under tag; error lines go to the error log. */
    public static void i(String tag, String format, boolean error, Object... args) {
        String message = args == null || args.length == 0 ? format : String.format(format, args);
        if (error) Log.e(tag, message);
        else if (a_5) Log.d(tag, message);
    }

    /** The app's bundled string resource named key, or null when the app has none. */
    public static String C(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public static final class SyncLazy<T> implements lang.Lazy<T>, app.runtime.LazyValue<T>, core.LazyValue<T> {
        private final kotlin.Lazy<T> lazy;

        SyncLazy(kotlin.Lazy<T> lazy) {
            this.lazy = lazy;
        }

        @Override
        public T getValue() {
            return lazy.getValue();
        }

        @Override
        public boolean isInitialized() {
            return lazy.isInitialized();
        }

        @Override
        public String toString() {
            return lazy.toString();
        }
    }
}
