// Stands for Kotlin's () -> Unit (kotlin.jvm.functions.Function0) under the name the code uses.
package app.functions

typealias ControllerAction = () -> Unit
