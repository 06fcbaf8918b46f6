/*
 * Reads unlock rows as a Callable on the caller's thread, using the database from AppComponent
 * inside e0_2.C. With no key it returns readAll from the DAO. With a key it runs a raw query that
 * binds the key as an argument and wraps each returned key in a ResourceUnlockStatusEntity. The
 * result is cast to List<E> unchecked, so E must match the row type.
 */
package query

import app.di.AppComponent
import com.prisanex.app.db.entity.ResourceUnlockStatusEntity
import io.bidmachine.e0_2
import java.util.concurrent.Callable

/**
 * Unlock-state queries for table observation: with a key, the resourceUnlockStatus rows of that key;
 * without one, every rewardad_unlock_status row.
 */
@Suppress("UNCHECKED_CAST")
class UnlockStatusQuery<E>(private val key: String?, private val kind: Int) : Callable<List<E>> {

    constructor(kind: Int) : this(null, kind)

    override fun call(): List<E> {
        val db = AppComponent.getDatabase()
        if (key == null) {
            return e0_2.C(db, true) { db.liveWallpaperDao().readAll(it) } as List<E>
        }
        return e0_2.C(db, true) { connection ->
            connection.db.query("SELECT `key` FROM `resourceUnlockStatus` WHERE `key` = ?", arrayOf<Any?>(key)).use { cursor ->
                val list = ArrayList<Any>()
                while (cursor.moveToNext()) {
                    list.add(ResourceUnlockStatusEntity(cursor.getString(0)))
                }
                list
            }
        } as List<E>
    }
}
