/*
 * Suspends until the activity's view model has loaded configs, then runs the activity's search
 * over them.
 */
package app.configsearch

import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity

class ActivityLoadCoroutine(private val activity: AdmConfigSearchActivity) {

    suspend fun run() {
        activity.configViewModel.loadConfigs()
        activity.performSearch()
    }
}
