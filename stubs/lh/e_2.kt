// Stands for kotlinx.coroutines' IO dispatcher holder under the minified name the code uses (lh.e_2.c = Dispatchers.IO).
package lh

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object e_2 {
    @JvmField val c: CoroutineDispatcher = Dispatchers.IO
}
