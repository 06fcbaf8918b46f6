// Stand for androidx.sqlite's SupportSQLiteOpenHelper types under the names the code uses: they ARE them.
package sqlitedb

typealias OpenHelper = androidx.sqlite.db.SupportSQLiteOpenHelper
typealias OpenHelperFactory = androidx.sqlite.db.SupportSQLiteOpenHelper.Factory
typealias OpenHelperConfiguration = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration
