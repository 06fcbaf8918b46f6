package com.elrotix.app.model

/** The notification of a push message: texts, style (2 to 7), image URLs, ring and its target. */
class PushMsgNotification(
    val title: String? = null,
    val subTitle: String? = null,
    val style: Int = 0,
    val remindRing: Int = 0,
    val pub_icon: String? = null,
    val pub_img_1: String? = null,
    val img2: String? = null,
    val img3: String? = null,
    val img4: String? = null,
    val img5: String? = null,
    val img6: String? = null,
    val img7: String? = null,
    val targetInfo: PushMsgTargetInfo
)
