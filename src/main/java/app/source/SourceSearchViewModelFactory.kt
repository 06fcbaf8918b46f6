package app.source

import V6.n_2
import android.app.Application
import androidx.lifecycle.ViewModel
import content.type.ContentType

/**
 * Always builds a SourceSearchViewModel.
 */
class SourceSearchViewModelFactory(private val application: Application, private val sourceType: ContentType, private val key: String?): n_2(20) {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> r(modelClass: Class<T>): T {
        return SourceSearchViewModel(application, sourceType, key) as T
    }
}
