// Stands for AdapterListUpdateCallback (obfuscated); hands on to the real one.
package androidx.recyclerview.widget

typealias c_2 = AdapterListUpdateCallback
