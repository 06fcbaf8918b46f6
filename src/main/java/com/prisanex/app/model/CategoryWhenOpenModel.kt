/*
 * Maps a JSON on/off switch and two user-group settings to the deeplink to open. The user counts
 * as new or old based on the first-open time from DateUtils.
 */
package com.prisanex.app.model

import json.JsonKey
import core.AppSession
import util.DateUtils
import com.prisanex.app.WallpaperApplication

data class CategoryWhenOpenModel(
    @JsonKey("switch") private val switch: String = "off",
    @JsonKey("new_user") private val newUser: CategoryWhenOpenUserModel = CategoryWhenOpenUserModel(),
    @JsonKey("old_user") private val oldUser: CategoryWhenOpenUserModel = CategoryWhenOpenUserModel()
) {
    val userModel: CategoryWhenOpenUserModel
        get() {
            AppSession.init()
            val now = System.currentTimeMillis()
            WallpaperApplication.instance
            // Within the first 24 hours after the first open the user counts as new
            return if ((now - DateUtils.firstOpenTime()) / 3600000.0 < 24.0) {
                newUser
            } else {
                oldUser
            }
        }

    /**
     * This is an exact, case-sensitive match, so "ON" or a missing value counts as disabled.
     */
    val isEnabled: Boolean
        get() = switch == "on"

    /**
     * Returns null when the switch is off or the chosen group's URL is empty or whitespace. The
     * group is re-evaluated against the clock on every read.
     */
    val deeplinkUrl: String?
        get() =
            if (isEnabled) userModel.deeplinkUrl.takeUnless { it.isBlank() }
            else null
}
