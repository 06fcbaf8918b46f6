package com.prisanex.app.db

import app.dao.RewardsAmountUpdate
import app.dao.RewardsInsertTask
import app.di.AppComponent
import com.prisanex.app.db.entity.RewardsEntity
import io.bidmachine.e0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDataBaseTest {
    @Test
    fun opensWithTheCallbackSchemaAndKeepsTheBalanceRules() = runBlocking(Dispatchers.IO) {
        AppComponent.init(RuntimeEnvironment.getApplication())
        val db = AppComponent.getDatabase()
        db.clearAllTables()
        val sqlite = db.openHelper.writableDatabase
        sqlite.query("SELECT identity_hash FROM room_master_table WHERE id = 42").use {
            it.moveToFirst()
            assertEquals("168ef9c0b319f398342b4cfd98ccef2f", it.getString(0))
        }
        assertEquals(3, sqlite.version)

        val dao = AppComponent.getInstance().getRewardsDao()
        // A balance row is stored once: a second grant of the start amount keeps the balance.
        assertEquals(1L, e0_2.C(db, false, RewardsInsertTask(dao, RewardsEntity("coins", 50), 0)))
        assertEquals(-1L, e0_2.C(db, false, RewardsInsertTask(dao, RewardsEntity("coins", 50), 0)))
        // Spending more than the balance is refused and leaves it; spending what it covers lowers it.
        assertEquals(0, e0_2.C(db, false, RewardsAmountUpdate(60, "coins", 1)))
        assertEquals(1, e0_2.C(db, false, RewardsAmountUpdate(30, "coins", 1)))
        assertEquals(20, e0_2.C(db, true) { dao.getCount(it, "coins") })
        Unit
    }
}
