// Stands for Room 2.7's RoomOpenDelegate (the generated database's open delegate) under the name the
// code uses. This build has Room 2.6.1: openHelperCallback() hands the hooks on to a RoomOpenHelper,
// which checks the identity hash, creates, migrates and validates as Room does.
package delegate

import androidx.room.DatabaseConfiguration
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import sqlite.SQLiteConnection
import validation.ValidationResult

abstract class ReferenceHolder(
    val version: Int,
    val identityHash: String,
    val legacyHash: String,
) {
    abstract fun createAllTables(connection: SQLiteConnection)
    abstract fun dropAllTables(connection: SQLiteConnection)
    abstract fun onPreMigrate(connection: SQLiteConnection)
    abstract fun onPostMigrate(connection: SQLiteConnection)
    abstract fun onOpen(connection: SQLiteConnection)
    abstract fun onConfigure(connection: SQLiteConnection)
    abstract fun validateSchema(connection: SQLiteConnection): ValidationResult

    fun openHelperCallback(configuration: DatabaseConfiguration): SupportSQLiteOpenHelper.Callback {
        val holder = this
        val delegate = object : RoomOpenHelper.Delegate(version) {
            override fun createAllTables(db: SupportSQLiteDatabase) = holder.createAllTables(SQLiteConnection(db))
            override fun dropAllTables(db: SupportSQLiteDatabase) = holder.dropAllTables(SQLiteConnection(db))
            // This hook is empty here, so a newly created database reaches the holder only through
            // createAllTables, with no separate create step passed on.
            override fun onCreate(db: SupportSQLiteDatabase) {}
            override fun onOpen(db: SupportSQLiteDatabase) = holder.onOpen(SQLiteConnection(db))
            override fun onPreMigrate(db: SupportSQLiteDatabase) = holder.onPreMigrate(SQLiteConnection(db))
            override fun onPostMigrate(db: SupportSQLiteDatabase) = holder.onPostMigrate(SQLiteConnection(db))
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val result = holder.validateSchema(SQLiteConnection(db))
                return RoomOpenHelper.ValidationResult(result.isValid, result.expectedFoundMsg)
            }
        }
        // onConfigure runs RoomOpenHelper's own configuring first, then the holder's hook.
        return object : RoomOpenHelper(configuration, delegate, identityHash, legacyHash) {
            override fun onConfigure(db: SupportSQLiteDatabase) {
                super.onConfigure(db)
                holder.onConfigure(SQLiteConnection(db))
            }
        }
    }
}
