package app.wallpaper.datastore

import kotlinx.coroutines.flow.first

suspend fun loadDataSuspend(repository: DatastoreRepository) {
    val container = repository.container
    // Reads only the current snapshot; first() stops collecting after one value.
    val data = container.data.first()
    // Hands a frozen copy of the stored preferences to the repository.
    DatastoreRepository.updatePreferences(repository, data.toPreferences())
}
