/*
 * Suspends while the activity's view model loads its configs, with no search afterwards.
 */
package app.configsearch

import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity

class ConfigWaitCoroutine(private val activity: AdmConfigSearchActivity) {

    suspend fun run() {
        activity.configViewModel.loadConfigs()
    }
}
