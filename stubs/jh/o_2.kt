// Stands for kotlinx.coroutines' main dispatcher holder under the minified name the code uses (jh.o_2.a = Dispatchers.Main).
package jh

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object o_2 {
    @JvmField val a: CoroutineDispatcher = Dispatchers.Main
}
