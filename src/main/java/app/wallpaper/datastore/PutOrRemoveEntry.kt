/*
 * Writes one preference inside a DataStore edit, storing the value or removing the key when it is
 * null, and hands the edited preferences to the repository.
 */
package app.wallpaper.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

internal suspend fun <T : Any> putOrRemoveEntry(repository: DatastoreRepository, key: Preferences.Key<T>, value: T?) {
    repository.container.edit { preferences ->
        when {
            value != null -> preferences[key] = value
            else -> {
                preferences.remove(key)
            }
        }
        DatastoreRepository.updatePreferences(repository, preferences)
    }
}
