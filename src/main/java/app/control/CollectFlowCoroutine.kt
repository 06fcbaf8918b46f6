/*
 * Collects ControlEvents.flow, passing each value to a CollectorAdapter bound to this dialog.
 */
package app.control

import app.events.ControlEvents
import app.wallpaper.ui.CollectorAdapter

internal suspend fun ControlGuideDialog.collectFlowCoroutine() {
    val flow = ControlEvents.flow
    flow.collect(CollectorAdapter(this, 2))
}
