package com.prisanex.app

import app.download.MediaStorage

/**
 * Robolectric runs this instead of WallpaperApplication (its "Test" + name rule). Every test gets a
 * new app with new folders in one JVM, so the storage folders that a real process resolves once
 * are forgotten before the app starts again.
 */
class TestWallpaperApplication : WallpaperApplication() {
    override fun onCreate() {
        MediaStorage::class.java.declaredFields
            .filter { it.type == String::class.java && it.name.endsWith("DirPath") }
            .forEach { it.isAccessible = true; it.set(MediaStorage, "") }
        super.onCreate()
    }
}
