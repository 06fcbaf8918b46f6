/*
 * Returns a suspend block that passes the message to JsonParser with the shared WindowController
 * context, then runs a follow-up block on the IO dispatcher.
 */
package app.centercontrol

import app.coroutine.CoroutineUtils
import app.coroutine.WorkScope
import app.dispatch.IoDispatcher
import app.json.JsonParser

internal fun ContextMessageCoroutine(message: String): suspend WorkScope.() -> Unit = {
    JsonParser.process(WindowController.context, message)

    CoroutineUtils.runWithContext(
        /* context = */ IoDispatcher.dispatcher,
        /* block = */ ContextMessageFollowUp(2, null)
    )
}
