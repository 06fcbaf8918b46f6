/*
 * Deeplink setting for one user group, read from the JSON key deeplink_url.
 */
package com.prisanex.app.model

import json.JsonKey

data class CategoryWhenOpenUserModel(
    @JsonKey("deeplink_url") var deeplinkUrl: String = ""
)
