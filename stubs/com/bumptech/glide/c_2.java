// Stands for a minified helper class that the code inlined from the Kotlin runtime and the ad
// SDKs' loggers (lazy, Result failure, KClass to Class, tagged log lines) plus a lookup of the
// app's bundled string values by name; each member hands on to the real library.
package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

public final class c_2 {
    private c_2() {}

    /** Verbose SDK logging switch (off). */
    public static boolean a_5 = false;

    /** kotlin.LazyKt.lazy (synchronized). */
    public static <T> Lazy<T> J(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    /** kotlin.ResultKt.createFailure. */
    public static Object o(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    /** KClass to its Java class. */
    public static <T> Class<T> A(KClass<T> kClass) {
        return JvmClassMappingKt.getJavaClass(kClass);
    }

    /** Formats and logs a line under tag; error lines go to the error log. */
    public static void i(String tag, String format, boolean error, Object... args) {
        String message = args == null || args.length == 0 ? format : String.format(format, args);
        if (error) Log.e(tag, message);
        else if (a_5) Log.d(tag, message);
    }

    /** The app's string resource named key, or null when the app bundles none. */
    public static String C(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
