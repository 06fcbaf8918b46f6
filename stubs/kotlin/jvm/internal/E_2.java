package kotlin.jvm.internal;

/**
 * Stands for a minified copy of kotlin.jvm.internal.Ref.IntRef (a mutable captured Int), field
 * "element" named a. Ref.IntRef is final, so this is a plain class of the same shape.
 */
public final class E_2 {
    public int a;
}
