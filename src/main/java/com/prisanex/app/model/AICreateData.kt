/*
 * Mutable holder for a resource key, a time string and a total count.
 */
package com.prisanex.app.model

data class AICreateData (
    var resourceKey: String? = "",
    var time: String? = "",
    var total: Int = 0
)
