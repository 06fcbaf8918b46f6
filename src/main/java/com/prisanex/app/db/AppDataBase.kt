package com.prisanex.app.db

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import app.dao.RecordDaoImpl
import app.dao.ResourceUnlockStatusDaoImpl
import app.dao.RewardsDao
import app.storage.QueryFlow
import java.util.concurrent.Callable

/**
 * The app's Room database (version 3): tables rewardad_unlock_status, resourceUnlockStatus and
 * rewards_data. AppDataBase_Impl opens it with RewardsDbOpenCallback's schema.
 */
abstract class AppDataBase : RoomDatabase() {
    abstract fun rewardsDao(): RewardsDao

    abstract fun resourceUnlockStatusDao(): ResourceUnlockStatusDaoImpl

    abstract fun liveWallpaperDao(): RecordDaoImpl

    /** Table observation as the callers spell it: getTracker().createFlow / j().b. */
    fun getTracker(): Tracker = Tracker(this)

    fun j(): Tracker = Tracker(this)

    class Tracker(private val db: RoomDatabase) {
        fun <T> createFlow(tableNames: Array<String>, query: Callable<T?>): QueryFlow<T?> =
            QueryFlow(db.invalidationTracker.createLiveData(tableNames, false, query))

        @Suppress("UNCHECKED_CAST")
        fun <T> b(tableNames: Array<String>, query: Callable<T>): LiveData<T> =
            db.invalidationTracker.createLiveData(tableNames, false, query as Callable<T?>)
    }
}
