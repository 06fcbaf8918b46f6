/*
 * Stores a SourceBrief in the local database as an unlocked live-wallpaper entity through the
 * app's DAO.
 */
package app.source

import app.di.AppComponent
import com.prisanex.app.model.SourceBrief
import io.bidmachine.e0_2

class SourceBriefSaver(private val brief: SourceBrief) {
    suspend fun save(): Any? {
        val entity = brief.toLiveWallpaperEntity()
        // Forces isLocked to false, whatever value the conversion produced.
        entity.isLocked = false
        // The DAO is looked up on each save, and the call's return value is passed straight back.
        val wallpaperDao =
            AppComponent.getDatabase().liveWallpaperDao()
        // Inserts the entity inside a write transaction on the DAO's database
        return e0_2.D(
            { connection -> wallpaperDao.insertEntity(connection, entity) },
            wallpaperDao.db,
            false,
            true
        )
    }
}
