// Stands for kotlin.jvm.functions.Function1 under the name the decompiled code uses.
package app.controller

typealias ControllerCallbacks = (Any?) -> Any?
