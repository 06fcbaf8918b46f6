package com.elrotix.app.model

/** Delivery preconditions of a push message; network 1 Wi-Fi only, 2 mobile only, 3 any connection, 0 none. */
class PushMsgPreCondition(val network: Int = 0)
