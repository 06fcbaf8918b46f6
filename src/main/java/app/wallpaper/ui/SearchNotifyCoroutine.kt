/*
 * Switches to the main dispatcher and hands onResult the data together with an error flag that is
 * true for any non-ApiSuccess result, including null.
 */
package app.wallpaper.ui

import content.type.ApiResult
import content.type.ApiSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal suspend fun notifySearchCoroutine(
    onResult: (Any?, Boolean) -> Unit,
    data: Ref.ObjectRef<*>,
    result: ApiResult<*>?,
) {
    withContext(Dispatchers.Main) {
        onResult(data.element, result !is ApiSuccess<*>)
    }
}
