package com.bumptech.glide;

import kotlin.jvm.functions.Function0;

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
