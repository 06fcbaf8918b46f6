/*
 * Marks fetched SourceBrief items with their page position and ad-lock state, taken from stored
 * unlock records. For theme types, a remote-config flag can also drop themes already listed in
 * DownloadedThemeCache.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.live.wallpaper.theme.background.launcher.free.config.RemoteConfigManager

object SourceBriefHelper {
    suspend fun operateData(
        type: SourceType,
        list: List<SourceBrief>,
        currentPage: Int
    ): List<SourceBrief> {
        val unlockStatusDao = getDatabase().rewardAdUnlockStatusDao()
        val allUnlockStatus = unlockStatusDao.getAll()
        val unlockStatusMap = allUnlockStatus.associateBy { it.key }
        list.forEachIndexed { index, sourceBrief ->
            sourceBrief.localPage = currentPage
            // Position in the page starts at 1: the third item on page 2 gets localPage 2 and
            // localIndexInPage 3.
            sourceBrief.localIndexInPage = index + 1
            // 是否需要解锁
            sourceBrief.adLocked = !sourceBrief.ifFree()
            // 是否已经解锁？
            unlockStatusMap[sourceBrief.key]?.let {
                // A stored unlock record overrides the free-or-locked default set just above.
                sourceBrief.adLocked = it.isLocked()
            }
        }
        if (type == SourceType.THEME || type == SourceType.BIG_THEME) {
            val remoteConfig = RemoteConfigManager.instance()
            val hideDownloaded = remoteConfig.getBoolean(
                "android_hide_downloaded_theme",
                remoteConfig.defaults["android_hide_downloaded_theme"]!! as Boolean
            )
            if (hideDownloaded) {
                return list.filter {
                    !DownloadedThemeCache.keys.contains(it.key ?: "")
                }
            }
        }
        return list
    }
}
