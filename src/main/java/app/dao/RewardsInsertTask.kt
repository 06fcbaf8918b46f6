package app.dao

import com.prisanex.app.db.entity.RewardsEntity
import sqlite.SQLiteConnection

/**
 * The insert block run by e0_2.C: kind 0 stores a balance row, kind 1 a bonus row. Both keep a row
 * already stored (result -1), so a balance is never reset and a bonus is stored once.
 */
class RewardsInsertTask(
    private val dao: RewardsDao,
    private val entity: RewardsEntity,
    private val kind: Int,
) : (SQLiteConnection) -> Long {
    override fun invoke(connection: SQLiteConnection): Long = dao.insert(connection, entity)
}
