/*
 * Runs showControlCoroutine on the IO dispatcher, suspending the caller until it returns.
 */
package app.control

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ControlGuideDialog.launchControlCoroutine() {
    withContext(Dispatchers.IO) {
        showControlCoroutine()
    }
}
