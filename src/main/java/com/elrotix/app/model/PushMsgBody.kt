package com.elrotix.app.model

/** A push message as the server sends it: an error code and, when it is 0, the message. */
class PushMsgBody(val errorCode: Int = 0, val data: PushMsgData? = null)
