/*
 * Keeps per-key ad-lock flags: insertEntity writes a row on the caller's connection, readAll maps
 * all rows back, and getAll runs readAll through e0_2.D.
 */
package app.dao

import app.reward.RewardAdUnlockStatusEntity
import com.prisanex.app.db.AppDataBase
import io.bidmachine.e0_2
import sqlite.SQLiteConnection

/** Reads and writes rewardad_unlock_status (the stored ad-lock state of each resource key). */
class RecordDaoImpl(@JvmField val db: AppDataBase) {

    fun insertEntity(connection: SQLiteConnection, entity: RewardAdUnlockStatusEntity): Long {
        val statement = connection.db.compileStatement(
            "INSERT OR REPLACE INTO `rewardad_unlock_status` (`key`,`isAdLocked`) VALUES (?,?)"
        )
        statement.bindString(1, entity.key)
        // The flag is stored as 1 or 0, and readAll turns any non-zero value back into true.
        statement.bindLong(2, if (entity.isLocked) 1L else 0L)
        return statement.use { it.executeInsert() }
    }

    fun readAll(connection: SQLiteConnection): List<RewardAdUnlockStatusEntity> =
        connection.db.query("SELECT * FROM `rewardad_unlock_status`").use { cursor ->
            val list = ArrayList<RewardAdUnlockStatusEntity>(cursor.count)
            while (cursor.moveToNext()) {
                // Column 0 is the key and column 1 the flag, which holds only while SELECT *
                // returns the table's columns in that order.
                list.add(RewardAdUnlockStatusEntity(cursor.getString(0), cursor.getInt(1) != 0))
            }
            list
        }

    suspend fun getAll(): List<RewardAdUnlockStatusEntity> = e0_2.D({ readAll(it) }, db, true, false)
}
