/*
 * Builds a flow from search input text changes, wraps it in a kind-6 MultiFlow and then a kind-0
 * one, and passes each collected result to the adapter's filter.
 */
package app.configsearch

import android.widget.Toast
import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.d_2
import hh.s0_2
import hh.u_2

class SearchTextFlowCoroutine(
    private val activity: AdmConfigSearchActivity
) {
    suspend fun run() {
        val textFlow = s0_2.h(TextChangeCollector(activity.binding.searchInput))
        val scoped = MultiFlow(u_2(d_2(19), textFlow, null), 6)
        s0_2.k(MultiFlow(scoped, 0)) { result ->
            if (activity.adapter.filter(result) == 0) {
                Toast.makeText(
                    activity.binding.root.context,
                    "no items be found",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
