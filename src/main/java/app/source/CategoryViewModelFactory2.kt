/*
 * Returns a new CategoryRepository for whatever ViewModel class is requested, built only from the
 * application.
 */
package app.source

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import content.type.ContentType

class CategoryViewModelFactory2(
    val application: Application,
    val sourceType: ContentType
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CategoryRepository(application) as T
    }
}
