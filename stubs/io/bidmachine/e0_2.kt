// Stands for a minified Room helper class (Room 2.7's DBUtil: performBlocking / performSuspending,
// dropFtsSyncTriggers), not BidMachine's own code, under the name the code uses. Hands on to Room 2.6.1:
// the block runs on the database's writable connection, in a Room transaction when asked. Others may add
// the members their files call.
package io.bidmachine

import androidx.room.RoomDatabase
import androidx.room.util.dropFtsSyncTriggers
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sqlite.SQLiteConnection

object e0_2 {
    /** dropFtsSyncTriggers (run when the connection is configured). */
    @JvmStatic
    fun q(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection.db)
    }

    /** performBlocking: runs block now, in a transaction (a write may not be read-only). */
    @JvmStatic
    fun <R> C(db: RoomDatabase, isReadOnly: Boolean, block: (SQLiteConnection) -> R): R =
        run(db, !isReadOnly, block)

    /** performSuspending, as Kotlin callers call it: the block runs off the main thread. */
    @JvmStatic
    suspend fun <R> D(block: (SQLiteConnection) -> R, db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean): R =
        withContext(Dispatchers.IO) { run(db, inTransaction, block) }

    /** performSuspending, as Java callers call it (continuation before the flags). */
    @JvmStatic
    fun D(block: (SQLiteConnection) -> Any?, db: RoomDatabase, continuation: Continuation<Any?>, isReadOnly: Boolean, inTransaction: Boolean): Any? {
        val call: suspend () -> Any? = { D(block, db, isReadOnly, inTransaction) }
        return call.startCoroutineUninterceptedOrReturn(continuation)
    }

    private fun <R> run(db: RoomDatabase, inTransaction: Boolean, block: (SQLiteConnection) -> R): R {
        val connection = SQLiteConnection(db.openHelper.writableDatabase)
        return if (inTransaction) db.runInTransaction<R> { block(connection) } else block(connection)
    }
}
