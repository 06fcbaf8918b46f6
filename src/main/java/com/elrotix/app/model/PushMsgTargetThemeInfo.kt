package com.elrotix.app.model

/** The theme a push message points at. */
class PushMsgTargetThemeInfo(val themeName: String? = null)
