// Stands for kotlin.jvm.functions.Function1 under the name the decompiled code uses (a sub-interface).
package functions

interface Consumer2 : (Any?) -> Any?
