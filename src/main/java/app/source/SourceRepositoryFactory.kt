/*
 * Builds a SourceRepository from the stored application, content type, key and conversion
 * function, whatever ViewModel class is requested.
 */
package app.source

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prisanex.app.model.SourceBrief
import com.prisanex.app.model.SourceList
import content.type.ContentType

class SourceRepositoryFactory(
    val application: Application,
    val sourceType: ContentType,
    val key: String?,
    val convertList: (suspend (List<SourceBrief>) -> List<SourceBrief>?)?
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked, so asking for another class compiles but fails where the result
        // is used as that class.
        return SourceRepository(application,sourceType, key, convertList) as T
    }
}
