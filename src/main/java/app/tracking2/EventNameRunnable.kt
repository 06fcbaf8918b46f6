/*
 * Forwards an event name and button text by tag: 0 logs a predicted event with an empty feature
 * array, and any other tag hands both to a separate helper.
 */
package app.tracking2

class EventNameRunnable(val eventName: String, val buttonText: String, val tag: Int) :
    Runnable {

    override fun run() {

        when (tag) {
            0 -> {
                PredictionHelper.logPredictedEvent(eventName, buttonText, FloatArray(0))
            }
            else -> {
                com.mbridge.msdk.config.component.common.util.c_2.c(eventName, buttonText)
            }
        }


    }
}
