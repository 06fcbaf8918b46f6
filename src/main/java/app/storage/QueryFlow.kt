package app.storage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** A query result that is read again whenever its tables change. */
class QueryFlow<T>(source: LiveData<T>) : MediatorLiveData<T>() {
    init {
        addSource(source) { value = it }
    }
}
