/*
 * Creates a new SecondaryConfig on each call, reached through the shared singleton instance.
 */
package app.http

import functions.ControllerAction

class SecondConstructorRef : ControllerAction {
    override fun invoke(): Any? = SecondaryConfig()
    companion object {
        val instance = SecondConstructorRef()
    }
}
