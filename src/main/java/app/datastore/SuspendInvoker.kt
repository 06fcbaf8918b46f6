/*
 * Runs the given block from a suspending context and returns whatever it produces.
 */
package app.datastore

import app.datastore.J

suspend fun invokeSuspend(
    block: J,
): Any? = block()
