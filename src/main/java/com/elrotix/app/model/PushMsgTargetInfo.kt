package com.elrotix.app.model

/**
 * Where a tapped notification leads: targetType (see PushMsgHelper.validateMsgBody for the accepted
 * ones) and targetValue, for the app's own screens a JSON PushTargetData (pushTab, pushTargetListKey).
 */
class PushMsgTargetInfo(
    val targetType: Int = 0,
    val targetValue: String? = null,
    val targetThemeInfo: PushMsgTargetThemeInfo? = null
)
