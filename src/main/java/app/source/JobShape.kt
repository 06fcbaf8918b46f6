package app.source

import android.app.Application
import com.prisanex.app.model.SourceBrief

/** The browse pages' unlock step: an item unlocked by a rewarded ad is stored as unlocked. */
class JobShape(application: Application) : BaseViewModel(application) {
    suspend fun unlock(brief: SourceBrief): Any? = SourceBriefSaver(brief).save()
}
