package app.ui2

import com.prisanex.app.activity.ControlActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Reads the control datastore's first-setup flag again into ControlActivity (after ControlGuideDialog changed it). */
class ControlEnabledLoader(
    private val activity: ControlActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.loadAdState()
    }
}
