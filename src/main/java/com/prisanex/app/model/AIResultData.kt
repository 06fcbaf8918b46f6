/*
 * Mutable holder for a URL, a status, a message and an nsfw flag.
 */
package com.prisanex.app.model

data class AIResultData (
    var url: String? = "",
    var status: Int = 0,
    var message: String? = "",
    var nsfw: Boolean? = false
)
