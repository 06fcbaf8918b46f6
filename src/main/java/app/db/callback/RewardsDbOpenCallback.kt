/*
 * Defines a three-table SQLite schema at version 3 and the hooks run around a connection: creating
 * and dropping tables, configuring and opening a connection, and checking that the tables found on
 * disk match the expected layout. createAllTables and validateSchema must describe the same
 * columns, types and primary keys. The identity hash given to the superclass is also written into
 * room_master_table under id 42, so both copies must change together. The database object passed
 * in is used only when a connection is opened.
 */
package app.db.callback

import com.facebook.appevents.o_2
import com.prisanex.app.db.AppDataBase_Impl
import delegate.ReferenceHolder
import io.bidmachine.e0_2
import schema.Column
import schema.TableInfo
import sqlite.SQLiteConnection
import utils.ButtonUtils
import validation.ValidationResult

/**
 * Keeps the database instance so onOpen can pass it the opened connection; the version and both
 * hashes go to the superclass constructor.
 */
class RewardsDbOpenCallback(
    val database: AppDataBase_Impl,
) : ReferenceHolder(
    version = 3,
    identityHash = "168ef9c0b319f398342b4cfd98ccef2f",
    legacyHash = "adf46b08d2804af40eda62e2c2f0242a",
) {

    override fun createAllTables(connection: SQLiteConnection) {
        // Each CREATE uses IF NOT EXISTS, so running it against a database that already has the
        // table leaves that table as it is.
        o_2.o(connection, "CREATE TABLE IF NOT EXISTS `rewardad_unlock_status` (`key` TEXT NOT NULL, `isAdLocked` INTEGER NOT NULL, PRIMARY KEY(`key`))")
        o_2.o(connection, "CREATE TABLE IF NOT EXISTS `resourceUnlockStatus` (`key` TEXT NOT NULL, PRIMARY KEY(`key`))")
        // Every column is NOT NULL with no default, so each insert must supply all nine values; id
        // is the text primary key.
        o_2.o(connection, "CREATE TABLE IF NOT EXISTS `rewards_data` (`id` TEXT NOT NULL, `origin` INTEGER NOT NULL, `count` INTEGER NOT NULL, `type` TEXT NOT NULL, `time` INTEGER NOT NULL, `bonus_type` INTEGER NOT NULL, `day` TEXT NOT NULL, `expired_time` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        o_2.o(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row at id 42: a second run overwrites the stored hash
        // instead of failing on the primary key.
        o_2.o(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '168ef9c0b319f398342b4cfd98ccef2f')")
    }

    /**
     * Only the three entity tables are dropped; room_master_table and its hash row stay in place.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        o_2.o(connection, "DROP TABLE IF EXISTS `rewardad_unlock_status`")
        o_2.o(connection, "DROP TABLE IF EXISTS `resourceUnlockStatus`")
        o_2.o(connection, "DROP TABLE IF EXISTS `rewards_data`")
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    override fun onOpen(connection: SQLiteConnection) {
        // Hands the live connection to the database so it can set up its invalidation tracker each
        // time a connection opens.
        database.internalInitInvalidationTracker(connection)
    }

    override fun onConfigure(connection: SQLiteConnection) {
        e0_2.q(connection)
    }

    // Compares the expected layout of each table with the one found in the database.
    override fun validateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsRewardadUnlockStatus: MutableMap<String, Column> = LinkedHashMap()
        // The first argument is 1 only for the primary key column and 0 elsewhere; the other
        // arguments must agree with the CREATE statement for this table.
        _columnsRewardadUnlockStatus.put("key", Column(1, "key", "TEXT", null, true, 1))
        _columnsRewardadUnlockStatus.put("isAdLocked", Column(0, "isAdLocked", "INTEGER", null, true, 1))
        val _foreignKeysRewardadUnlockStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Left empty because the CREATE statement declares no foreign keys or indices.
        val _indicesRewardadUnlockStatus: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRewardadUnlockStatus: TableInfo = TableInfo(name = "rewardad_unlock_status", columns = _columnsRewardadUnlockStatus, foreignKeys = _foreignKeysRewardadUnlockStatus, indices = _indicesRewardadUnlockStatus)
        val _existingRewardadUnlockStatus: TableInfo = ButtonUtils.readTableInfo(database = connection, tableName = "rewardad_unlock_status")
        // Tables are checked in a fixed order, and the first mismatch returns at once, so a
        // difference here hides any difference in the two later tables.
        if (!(_infoRewardadUnlockStatus == _existingRewardadUnlockStatus)) {
            // The message joins the table name, an entity class name and both layouts after
            // Expected and Found; the last argument is false here and true only on the final
            // return.
            return ValidationResult(1, "rewardad_unlock_status(com.live.wallpaper.theme.background.launcher.free.db.entity.RewardAdUnlockStatusEntity).\n"
                 + " Expected:\n" + _infoRewardadUnlockStatus + "\n" + " Found:\n" + _existingRewardadUnlockStatus, false)
        }
        val _columnsResourceUnlockStatus: MutableMap<String, Column> = LinkedHashMap()
        _columnsResourceUnlockStatus.put("key", Column(1, "key", "TEXT", null, true, 1))
        val _foreignKeysResourceUnlockStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesResourceUnlockStatus: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoResourceUnlockStatus: TableInfo = TableInfo(name = "resourceUnlockStatus", columns = _columnsResourceUnlockStatus, foreignKeys = _foreignKeysResourceUnlockStatus, indices = _indicesResourceUnlockStatus)
        val _existingResourceUnlockStatus: TableInfo = ButtonUtils.readTableInfo(database = connection, tableName = "resourceUnlockStatus")
        if (!(_infoResourceUnlockStatus == _existingResourceUnlockStatus)) {
            return ValidationResult(1, "resourceUnlockStatus(com.prisanex.app.db.entity.ResourceUnlockStatusEntity).\n"
                 + " Expected:\n" + _infoResourceUnlockStatus + "\n" + " Found:\n"
                 + _existingResourceUnlockStatus, false)
        }
        val _columnsRewardsData: MutableMap<String, Column> = LinkedHashMap()
        _columnsRewardsData.put("id", Column(1, "id", "TEXT", null, true, 1))
        _columnsRewardsData.put("origin", Column(0, "origin", "INTEGER", null, true, 1))
        _columnsRewardsData.put("count", Column(0, "count", "INTEGER", null, true, 1))
        _columnsRewardsData.put("type", Column(0, "type", "TEXT", null, true, 1))
        _columnsRewardsData.put("time", Column(0, "time", "INTEGER", null, true, 1))
        _columnsRewardsData.put("bonus_type", Column(0, "bonus_type", "INTEGER", null, true, 1))
        _columnsRewardsData.put("day", Column(0, "day", "TEXT", null, true, 1))
        _columnsRewardsData.put("expired_time", Column(0, "expired_time", "INTEGER", null, true, 1))
        _columnsRewardsData.put("uploaded", Column(0, "uploaded", "INTEGER", null, true, 1))
        val _foreignKeysRewardsData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRewardsData: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRewardsData: TableInfo = TableInfo(name = "rewards_data", columns = _columnsRewardsData, foreignKeys = _foreignKeysRewardsData, indices = _indicesRewardsData)
        val _existingRewardsData: TableInfo = ButtonUtils.readTableInfo(database = connection, tableName = "rewards_data")
        if (!(_infoRewardsData == _existingRewardsData)) {
            return ValidationResult(1, "rewards_data(com.prisanex.app.db.entity.RewardsEntity).\n"
                 + " Expected:\n" + _infoRewardsData + "\n" + " Found:\n" + _existingRewardsData, false)
        }
        // Reached only when all three tables compared equal, so there is no message to report.
        return ValidationResult(1, null, true)
    }
}
