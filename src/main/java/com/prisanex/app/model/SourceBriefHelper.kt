/*
 * Adds page position and lock state to a page of SourceBrief items, reading every stored unlock
 * record once per call.
 */
package com.prisanex.app.model

import content.type.ContentType

import app.di.AppComponent

object SourceBriefHelper {

    // Numbers the items within the page and applies locally stored unlock states.
    suspend fun operateData(
        type: ContentType,
        list: List<SourceBrief>,
        currentPage: Int
    ): List<SourceBrief> {
        val dao = AppComponent.getInstance().rewardAdUnlockStatusDao()
        val local = dao.getAll()
        val entityMap = local.associateBy { it.key }

        list.forEachIndexed { index, item ->
            item.localPage = currentPage
            // Positions within the page start at 1. The list is changed in place, and the same
            // list is returned.
            item.localIndexInPage = index + 1
            // The default lock comes from isFree being 1. A stored record with the same key
            // overrides it, so isFree 1 with a stored unlocked record gives false.
            item.isAdLocked = item.isFree == 1
            entityMap[item.key]?.let {
                item.isAdLocked = it.isLocked
            }
        }
        return list
    }
}
