// Stands for kotlin.jvm.functions.Function0 under the name the decompiled code uses (a sub-interface).
package lambdas

interface ClickCallback : () -> Any?
