// Stands for a minified Room helper (TableInfo.read) under the name the code uses; hands on to
// androidx.room.util.TableInfo.read (Room 2.6.1).
package utils

import schema.TableInfo
import sqlite.SQLiteConnection

object ButtonUtils {
    @JvmStatic
    fun readTableInfo(database: SQLiteConnection, tableName: String): TableInfo =
        TableInfo(androidx.room.util.TableInfo.read(database.db, tableName))
}
