package app.source

import android.app.Application
import app.profileinstaller.ProfileInstallerHost
import content.type.ContentType

class CategoryViewModelFactory2(
    val application: Application,
    val sourceType: ContentType
) : ProfileInstallerHost<CategoryRepository>(20) {

    /**
     * modelClass and sourceType are ignored, and every call builds a new CategoryRepository.
     */
    override fun create(modelClass: Class<*>): CategoryRepository {
        return CategoryRepository(application)
    }
}
