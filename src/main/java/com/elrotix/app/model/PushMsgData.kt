package com.elrotix.app.model

import ra.b_2

/**
 * One stored push message: shown when its trigger condition comes, between its start and end
 * times ("yyyy-MM-dd HH:mm:ss"). msgType 1 and 5 to 7 are notifications, 4 removes a message.
 */
class PushMsgData(
    val pubId: Int = 0,
    val msgType: Int = 0,
    val trigCondition: Int = 0,
    val startTime: String? = null,
    val endTime: String? = null,
    var content: PushMsgContent? = null,
    @com.google.gson.annotations.SerializedName("preCondition")
    val preConditionFromDB: PushMsgPreCondition? = null
) : b_2(), Comparable<PushMsgData> {

    /** Newer messages (higher pubId) come first. */
    override fun compareTo(other: PushMsgData) = other.pubId.compareTo(pubId)

    /** Removes the smart cross list entries stored with this message. */
    fun deleteSubData() {
        content?.elroTixList?.forEach { it.delete() }
    }

    override fun save(): Long {
        content?.elroTixList?.forEach { it.save() }
        return super.save()
    }
}
