// Stands for androidx.lifecycle.ViewModel under the obfuscated name the app's BaseViewModel extends.
package androidx.lifecycle

open class a_2 : ViewModel()
