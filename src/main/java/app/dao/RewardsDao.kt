package app.dao

import com.prisanex.app.db.AppDataBase
import com.prisanex.app.db.entity.RewardsEntity
import sqlite.SQLiteConnection

/** Reads and writes rewards_data; every call runs on a connection handed in by the caller. */
class RewardsDao(@JvmField val database: AppDataBase) {
    /** The same database under the name the view models read. */
    val db: AppDataBase get() = database


    /** Adds the row unless its id is stored already: -1 then, else the new row id. */
    fun insert(connection: SQLiteConnection, entity: RewardsEntity): Long {
        val statement = connection.db.compileStatement(
            "INSERT OR IGNORE INTO `rewards_data` (`id`,`origin`,`count`,`type`,`time`,`bonus_type`,`day`,`expired_time`,`uploaded`) VALUES (?,?,?,?,?,?,?,?,?)"
        )
        statement.bindString(1, entity.id)
        statement.bindLong(2, entity.origin.toLong())
        statement.bindLong(3, entity.count.toLong())
        statement.bindString(4, entity.type)
        statement.bindLong(5, entity.time)
        statement.bindLong(6, entity.bonusType.toLong())
        statement.bindString(7, entity.day)
        statement.bindLong(8, entity.expiredTime)
        statement.bindLong(9, entity.uploaded.toLong())
        return statement.use { it.executeInsert() }
    }

    /** Adds amount to the count of row id; the number of rows changed. */
    fun addCount(connection: SQLiteConnection, id: String, amount: Int): Int {
        val statement = connection.db.compileStatement("UPDATE `rewards_data` SET `count` = `count` + ? WHERE `id` = ?")
        statement.bindLong(1, amount.toLong())
        statement.bindString(2, id)
        return statement.use { it.executeUpdateDelete() }
    }

    /** Takes amount from the count of row id only when the count covers it: 1 when spent, 0 when refused. */
    fun spendCount(connection: SQLiteConnection, id: String, amount: Int): Int {
        val statement = connection.db.compileStatement(
            "UPDATE `rewards_data` SET `count` = `count` - ? WHERE `id` = ? AND `count` >= ?"
        )
        statement.bindLong(1, amount.toLong())
        statement.bindString(2, id)
        statement.bindLong(3, amount.toLong())
        return statement.use { it.executeUpdateDelete() }
    }

    /** The count of row id, or null when there is no such row. */
    fun getCount(connection: SQLiteConnection, id: String): Int? =
        connection.db.query("SELECT `count` FROM `rewards_data` WHERE `id` = ?", arrayOf<Any?>(id)).use { cursor ->
            if (cursor.moveToFirst()) cursor.getInt(0) else null
        }
}
