/*
 * Creates a new PagingSource whose agent is preset to "Ktor http-client", reached through the
 * shared singleton instance.
 */
package app.http

import functions.ControllerAction

class HttpClientConfigFactory : ControllerAction {
    override fun invoke(): Any? {
        val config = PagingSource()
        return config.also { it.agent = "Ktor http-client" }
    }
    companion object {
        val instance = HttpClientConfigFactory()
    }
}
