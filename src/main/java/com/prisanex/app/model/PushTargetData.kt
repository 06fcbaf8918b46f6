/*
 * A mutable holder for three optional push target values, each null unless set.
 */
package com.prisanex.app.model

data class PushTargetData(
    var pushTab: String? = null,
    var pushTargetListKey: String? = null,
    var pushTargetSubKey: String? = null,
)
