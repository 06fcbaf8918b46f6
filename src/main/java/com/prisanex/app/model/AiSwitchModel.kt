/*
 * Holds a single AI switch flag, which is off by default.
 */
package com.prisanex.app.model

import C9.c_2

data class AiSwitchModel(
    @c_2("ai_switch")
    var switch: Boolean = false
)
