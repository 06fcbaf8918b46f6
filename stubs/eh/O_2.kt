// Stands for kotlinx.coroutines' default dispatcher under the minified name the code uses (eh.O_2.a = Dispatchers.Default).
package eh

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object O_2 {
    @JvmField val a: CoroutineDispatcher = Dispatchers.Default
}
