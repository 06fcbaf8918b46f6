package app.runtime;

/**
 * Stands for kotlin.Lazy under the name the decompiled code uses (a sub-interface). The lazies that
 * com.bumptech.glide.c_2.J makes implement it and hand on to kotlin.LazyKt.lazy.
 */
public interface LazyValue<T> extends kotlin.Lazy<T> {
}
