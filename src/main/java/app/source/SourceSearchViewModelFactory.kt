/*
 * Builds SourceSearchViewModel with an application, content type and search key, which the default
 * factory cannot supply.
 */
package app.source

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import content.type.ContentType

class SourceSearchViewModelFactory(private val application: Application, private val sourceType: ContentType, private val key: String?): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; every request gets a SourceSearchViewModel.
        return SourceSearchViewModel(application, sourceType, key) as T
    }
}
