/*
 * Records unlocked resource keys: the adapter's e compiles an insert on the caller's connection
 * and binds the key.
 */
package app.dao

import com.prisanex.app.db.AppDataBase
import com.prisanex.app.db.entity.ResourceUnlockStatusEntity
import sqlite.SQLiteConnection

/** Writes resourceUnlockStatus; a key stored twice stays one row. */
class ResourceUnlockStatusDaoImpl(@JvmField val db: AppDataBase) {
    @JvmField
    val insertAdapter = InsertAdapter()

    class InsertAdapter {
        fun e(connection: SQLiteConnection, entity: ResourceUnlockStatusEntity): Long {
            val statement = connection.db.compileStatement("INSERT OR REPLACE INTO `resourceUnlockStatus` (`key`) VALUES (?)")
            statement.bindString(1, entity.key)
            // use closes the statement after the insert; the result is the new row's id, or -1 if
            // the insert failed.
            return statement.use { it.executeInsert() }
        }
    }
}
