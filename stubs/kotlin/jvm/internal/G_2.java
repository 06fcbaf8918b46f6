package kotlin.jvm.internal;

/**
 * Stands for a minified copy of kotlin.jvm.internal.Ref.ObjectRef (a mutable captured variable),
 * field "element" named a. Ref.ObjectRef is final, so this is a plain class of the same shape.
 */
public final class G_2<T> {
    public T a;
}
