// Stands for kotlinx.coroutines' launch (BuildersKt.launch$default) under the minified name the code
// uses: D(scope, context, start, block, mask) = scope.launch (a null context/start = the defaults the mask marks).
package eh

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object E_2 {
    @JvmStatic
    fun D(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)
}
