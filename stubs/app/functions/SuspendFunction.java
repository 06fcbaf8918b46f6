package app.functions;

/**
 * Stands for kotlin.jvm.functions.Function2 as a suspend block (scope, continuation) -> result, under the
 * name the decompiled code uses; instances are real Function2s for kotlinx.coroutines' builders.
 */
public interface SuspendFunction extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
