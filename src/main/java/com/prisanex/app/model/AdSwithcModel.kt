/*
 * Chooses between two sets of ad settings, one for new users and one for old users, based on how
 * many hours have passed since the first config time.
 */
package com.prisanex.app.model

import C9.c_2

import app.ads.RemoteConfigManager

import utils.DateUtils

import com.prisanex.app.WallpaperApplication

data class AdSwithcModel(
    @c_2("new_user")
    private var newUser: UserAdModel = UserAdModel(),

    @c_2("old_user")
    private var oldUser: UserAdModel = UserAdModel()
) {

    /**
     * This is recomputed on every read. For example, 30 hours after the first config time the hour
     * value is 30, which is not under 24, so oldUser is returned; a first config time in the
     * future gives a negative value, so newUser is returned.
     */
    val userModel: UserAdModel get() {
        RemoteConfigManager.getInstance()
        val currentTimeMillis = System.currentTimeMillis()
        WallpaperApplication.instance
        val firstConfigTime = DateUtils.getFirstConfigTime()
        // users within 24 hours of the first config time count as new users
        if (currentTimeMillis.minus(firstConfigTime) / (1000.0 * 60.0 * 60.0) < 24) {
            return newUser
        } else {
            return oldUser
        }
    }

}
