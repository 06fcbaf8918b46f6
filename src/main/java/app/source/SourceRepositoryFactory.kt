package app.source

import android.app.Application
import app.profileinstaller.ProfileInstallerHost
import com.prisanex.app.model.SourceBrief
import com.prisanex.app.model.SourceList
import content.type.ContentType

class SourceRepositoryFactory(
    val application: Application,
    val sourceType: ContentType,
    val key: String?,
    val convertList: (suspend (List<SourceBrief>) -> List<SourceBrief>?)?
) : ProfileInstallerHost<SourceRepository>(20) {

    /**
     * modelClass is ignored. Each call builds a new SourceRepository from the stored type, key and
     * convertList.
     */
    override fun create(modelClass: Class<*>): SourceRepository {
        return SourceRepository(application,sourceType, key, convertList)
    }
}
