// Stands for a minified Room helper class (Room 2.7's DBUtil: performBlocking / performSuspending,
// dropFtsSyncTriggers), not BidMachine's own code, under the name the code uses. Hands on to Room 2.6.1:
// the block runs on the database's writable connection, in a Room transaction when asked. Others may add
// the members their files call. The screen-recording members (c, recorder, display, output, O) are the
// app's own: the running recording, O(context) ends it, saves the file and stops ScreenRecordService.
package io.bidmachine

import android.content.Context
import android.content.Intent
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.MediaScannerConnection
import android.widget.Toast
import androidx.room.RoomDatabase
import com.elbelix.widget.wallpaper.centercontroller.R
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenRecordService
import java.io.File
import androidx.room.util.dropFtsSyncTriggers
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sqlite.SQLiteConnection

object e0_2 {
    /** The screen-recording service while it records. */
    @JvmField var c: Context? = null
    @JvmField var recorder: MediaRecorder? = null
    @JvmField var display: VirtualDisplay? = null
    @JvmField var output: File? = null

    /** Ends the screen recording: stops the recorder, saves the file, stops the service. */
    @JvmStatic
    fun O(context: Context) {
        val r = recorder
        recorder = null
        var saved = false
        if (r != null) {
            try {
                r.stop()
                saved = true
            } catch (e: RuntimeException) {
                // stop() throws when nothing was recorded yet; the partial file is dropped.
                output?.delete()
            }
            r.release()
        }
        display?.release()
        display = null
        val file = output
        if (saved && file != null) {
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
            Toast.makeText(context, R.string.screen_record_saved, Toast.LENGTH_SHORT).show()
        }
        output = null
        c = null
        context.stopService(Intent(context, ScreenRecordService::class.java))
    }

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
