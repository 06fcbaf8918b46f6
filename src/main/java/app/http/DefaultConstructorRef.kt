/*
 * Creates a new DefaultConfig on each call, reached through the shared singleton instance.
 */
package app.http

import functions.ControllerAction

class DefaultConstructorRef : ControllerAction {
    override fun invoke(): Any? = DefaultConfig()
    companion object {
        val instance = DefaultConstructorRef()
    }
}
