/*
 * A process-wide holder built lazily: the first getInstance call constructs it, which builds the
 * Room database once, and each DAO getter forwards to that database.
 */
package app.di

import android.content.Context
import androidx.room.Room
import app.dao.RecordDaoImpl
import app.dao.ResourceUnlockStatusDaoImpl
import app.dao.RewardsDao
import app.sqlite.NoBackupOpenHelperFactory
import com.prisanex.app.WallpaperApplication
import com.prisanex.app.db.AppDataBase

/**
 * Holds the app's database ("app_database", in the no-backup directory) and hands out its DAOs.
 * It opens on the application's context (init(context) sets another one, e.g. in tests).
 */
class AppComponent private constructor(context: Context) {
    @JvmField
    val database: AppDataBase = Room.databaseBuilder(context, AppDataBase::class.java, "app_database")
        .openHelperFactory(NoBackupOpenHelperFactory(context))
        .build()

    /**
     * getRewardsDao, rewardsDao, rewardsStore and getDataSource all forward to
     * database.rewardsDao(); the three RecordDaoImpl getters below likewise share
     * liveWallpaperDao().
     */
    fun getRewardsDao(): RewardsDao = database.rewardsDao()

    fun rewardsDao(): RewardsDao = database.rewardsDao()

    fun rewardsStore(): RewardsDao = database.rewardsDao()

    fun unlockStore(): ResourceUnlockStatusDaoImpl = database.resourceUnlockStatusDao()

    fun getDataSource(): RewardsDao = database.rewardsDao()

    fun rewardAdUnlockStatusDao(): RecordDaoImpl = database.liveWallpaperDao()

    fun lockStateDao(): RecordDaoImpl = database.liveWallpaperDao()

    fun wallpaperDao(): RecordDaoImpl = database.liveWallpaperDao()

    companion object {
        @Volatile
        private var instance: AppComponent? = null
        private var appContext: Context? = null

        // This takes effect only if it runs before the first getInstance; an instance already
        // built keeps its context.
        @JvmStatic
        fun init(context: Context) {
            appContext = context.applicationContext
        }

        @JvmStatic
        fun getInstance(): AppComponent =
            instance ?: synchronized(this) {
                // Double-checked locking: the volatile read skips the lock once the instance is
                // built, and the recheck inside the lock stops two threads from building two
                // databases. With no context from either source it throws IllegalStateException.
                instance ?: AppComponent(checkNotNull(appContext ?: WallpaperApplication.appContext) { "no application context yet" }).also { instance = it }
            }

        @JvmStatic
        fun getDatabase(): AppDataBase = getInstance().database
    }
}
