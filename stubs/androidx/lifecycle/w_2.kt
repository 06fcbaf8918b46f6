// Stands for androidx.lifecycle.Lifecycle under the minified name the list's ad row uses
// (w_2.a(observer) = addObserver, w_2.c(observer) = removeObserver).
package androidx.lifecycle

typealias w_2 = Lifecycle

fun Lifecycle.a(observer: LifecycleObserver) = addObserver(observer)

fun Lifecycle.c(observer: LifecycleObserver) = removeObserver(observer)
