package com.prisanex.app

import app.ads.RemoteConfigManager
import app.di.AppComponent
import app.download.MediaStorage
import app.rewards.RewardsManager
import app.ui2.CoinsProviderFactory
import components.ComponentApp

/**
 * Robolectric runs this instead of WallpaperApplication (its "Test" + name rule). Every test gets a
 * new app with new folders in one JVM, so the storage folders that a real process resolves once
 * are forgotten before the app starts again; so are the database (it was opened in an earlier
 * test's folder), the coins store that observes it, and the remote-config client with its
 * values (kept in memory for the process: the next use fetches them again).
 */
class TestWallpaperApplication : WallpaperApplication() {
    override fun onCreate() {
        MediaStorage::class.java.declaredFields
            .filter { it.type == String::class.java && it.name.endsWith("DirPath") }
            .forEach { it.isAccessible = true; it.set(MediaStorage, "") }
        AppComponent::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ComponentApp::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        RemoteConfigManager.instance = null
        RewardsManager.lazyStore.javaClass.getDeclaredField("lazy").apply { isAccessible = true }
            .set(RewardsManager.lazyStore, lazy(CoinsProviderFactory(6)))
        super.onCreate()
    }
}
