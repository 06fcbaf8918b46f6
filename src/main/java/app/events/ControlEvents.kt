package app.events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Events of the running control center that open screens follow: true each time a pull opens the
 * panel (WindowController), which ControlGuideDialog takes as the sign that its pull-down hint was
 * followed.
 */
object ControlEvents {
    private val events = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    @JvmStatic
    val flow: SharedFlow<Boolean> get() = events

    @JvmStatic
    fun panelOpened() {
        events.tryEmit(true)
    }
}
