// Stands for Room 2.7's androidx.sqlite.SQLiteConnection under the name the code uses; this build has
// Room 2.6.1, so it hands every statement on to the open androidx SupportSQLiteDatabase.
package sqlite

import androidx.sqlite.db.SupportSQLiteDatabase

class SQLiteConnection(val db: SupportSQLiteDatabase)
