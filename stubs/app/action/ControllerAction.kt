// Stands for kotlin.jvm.functions.Function0 under the name the decompiled code uses.
package app.action

typealias ControllerAction = () -> Any?
