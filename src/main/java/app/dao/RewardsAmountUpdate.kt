package app.dao

import sqlite.SQLiteConnection

/**
 * The update block for one balance row: kind 0 adds amount, kind 1 spends it (refused, result 0,
 * when the balance is lower). The result is the number of rows changed.
 */
class RewardsAmountUpdate(
    private val amount: Int,
    private val id: String,
    private val kind: Int,
) : (SQLiteConnection) -> Int {
    override fun invoke(connection: SQLiteConnection): Int {
        val dao = app.di.AppComponent.getInstance().getRewardsDao()
        return if (kind == 1) dao.spendCount(connection, id, amount) else dao.addCount(connection, id, amount)
    }
}
