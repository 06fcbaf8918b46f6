/*
 * Context property delegate that builds one PreferenceStore on the first read and returns that
 * same instance to every later read, from any Context. The build wires migrations, file storage, a
 * corruption handler (the given one or an IndexedFallback) and the scope into a StoreImpl. That
 * StoreImpl is then wrapped twice in PreferenceStore.
 */
package app.datastore2

import android.content.Context
import callbacks.IndexedCallback
import concurrency.WorkScope
import fallbacks.IndexedFallback
import preferences.PreferenceSerializer
import preferences.PreferenceStore
import recovery.CorruptionRecovery
import storage.FileStorage
import storage.MigrationTask
import storage.StoreCorruptionHandler
import storage.StoreImpl
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class DataStoreDelegate(
    val name: String,
    private val corruptionHandler: CorruptionRecovery?,
    private val produceMigrations: (Context) -> List<*>,
    private val scope: WorkScope,
) : ReadOnlyProperty<Context, PreferenceStore> {

    /**
     * Volatile lets the unlocked first check see a fully built instance written by another thread.
     */
    @Volatile
    private var instance: PreferenceStore? = null

    private val lock = Any()

    // The store is created once, on first access
    override fun getValue(thisRef: Context, property: KProperty<*>): PreferenceStore {
        return instance ?: synchronized(lock) {
            // Checked again under the lock so that two threads racing on the first read build only
            // one store.
            if (instance == null) {
                val applicationContext = thisRef.applicationContext
                val migrations = produceMigrations(applicationContext)
                val produceFile = IndexedCallback(17, applicationContext, this)
                val fileStorage = FileStorage(PreferenceSerializer, androidx.activity.d_2(produceFile, 25))
                val handler: StoreCorruptionHandler = corruptionHandler ?: IndexedFallback(17)
                val initTasks = listOf(MigrationTask(migrations, null))
                val dataStore = StoreImpl(fileStorage, initTasks, handler, scope)
                val delegate = PreferenceStore(dataStore)
                instance = PreferenceStore(delegate)
            }
            instance!!
        }
    }
}
