/*
 * Ad display rules for frequency, first-time showing and repetition. Only showAtFirstTime has an
 * explicit JSON key.
 */
package com.prisanex.app.model

import json.JsonKey

import java.io.Serializable

data class AdController(
    //多久出现一次
    var freq: Long = 0,
    //第一次是否出现
    @JsonKey("show_at_first_time")
    var showAtFirstTime: Boolean = false,
    // 是否可以重复出现
    var repeat: Boolean = true,
) : Serializable
