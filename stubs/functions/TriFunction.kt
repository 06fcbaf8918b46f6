// Stands for kotlin.jvm.functions.Function3 under the name the decompiled code uses (a sub-interface).
package functions

interface TriFunction : (Any?, Any?, Any?) -> Any?
