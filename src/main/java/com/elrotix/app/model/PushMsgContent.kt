package com.elrotix.app.model

/** What a push message shows: its notification and, for smart cross messages (type 5), the apps. */
class PushMsgContent(
    val pushMsgNotification: PushMsgNotification,
    var elroTixList: MutableList<PushMsgContentElroTixList>? = null
)
