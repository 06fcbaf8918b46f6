// Stands for a minified helper class (not Facebook's own code) under the name the code uses.
// Member called: o(connection, sql) = androidx.sqlite's execSQL on the connection. Others may add theirs.
package com.facebook.appevents

import sqlite.SQLiteConnection

object o_2 {
    @JvmStatic
    fun o(connection: SQLiteConnection, sql: String) {
        connection.db.execSQL(sql)
    }
}
