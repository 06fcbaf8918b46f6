package app.sqlite

import android.content.Context
import sqlitedb.OpenHelper
import sqlitedb.OpenHelperConfiguration
import sqlitedb.OpenHelperFactory
import sqliteimpl.DefaultOpenHelper

// Creates open helpers whose database lives in the no-backup directory, so a database name is required.
class NoBackupOpenHelperFactory(val appContext: Context) : OpenHelperFactory {
    /**
     * Null and empty names are both rejected here, before any helper is created.
     */
    override fun create(configuration: OpenHelperConfiguration): OpenHelper = with(configuration) {
        if (name.isNullOrEmpty()) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }

        // A name that reaches this line is non-empty, so the helper never gets a null or blank
        // name.
        DefaultOpenHelper(appContext, name, callback, true, true)
    }
}
