/*
 * Gives Room what it needs for this database: an open helper built with RewardsDbOpenCallback's
 * hooks, a tracker over the three tables, a clear-all routine and the DAOs. Room calls
 * createOpenHelper and createInvalidationTracker itself while building, and the DAOs are built on
 * first request and then reused.
 */
package com.prisanex.app.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.dao.RecordDaoImpl
import app.dao.ResourceUnlockStatusDaoImpl
import app.dao.RewardsDao
import app.db.callback.RewardsDbOpenCallback
import sqlite.SQLiteConnection

/**
 * The database implementation Room's builder loads by name; its schema, identity hash and open hooks
 * are RewardsDbOpenCallback's.
 */
class AppDataBase_Impl : AppDataBase() {
    /**
     * lazy is synchronized by default, so concurrent first calls share one DAO per database
     * instance.
     */
    private val rewardsDao by lazy { RewardsDao(this) }
    private val resourceUnlockStatusDao by lazy { ResourceUnlockStatusDaoImpl(this) }
    private val recordDao by lazy { RecordDaoImpl(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The builder's database name and the factory chosen on it decide the file and the SQLite
        // implementation.
        val configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(RewardsDbOpenCallback(this).openHelperCallback(config))
            .build()
        return config.sqliteOpenHelperFactory.create(configuration)
    }

    /**
     * The empty maps mean no shadow tables and no views; the names must match the tables the
     * schema creates.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap(), HashMap(), "rewardad_unlock_status", "resourceUnlockStatus", "rewards_data")

    /**
     * The deletes share one transaction, so either all three tables are emptied or none are.
     */
    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            db.execSQL("DELETE FROM `rewardad_unlock_status`")
            db.execSQL("DELETE FROM `resourceUnlockStatus`")
            db.execSQL("DELETE FROM `rewards_data`")
            setTransactionSuccessful()
        } finally {
            // Always runs; VACUUM is skipped inside an outer transaction, where SQLite refuses it.
            endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = HashMap()

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        ArrayList()

    /** The open hook's form: starts table observation on the opened connection. */
    fun internalInitInvalidationTracker(connection: SQLiteConnection) {
        // Room reads the open state from mDatabase, so table observers hear of changes only once it is set.
        mDatabase = connection.db
        // Room's overload taking the opened database starts the tracking itself.
        internalInitInvalidationTracker(connection.db)
    }

    override fun rewardsDao(): RewardsDao = rewardsDao

    override fun resourceUnlockStatusDao(): ResourceUnlockStatusDaoImpl = resourceUnlockStatusDao

    override fun liveWallpaperDao(): RecordDaoImpl = recordDao
}
