/*
 * Feeds each new config list into the activity's adapter, carrying over the override value from
 * any current item with the same key, so a reload keeps overrides already shown.
 */
package app.configsearch

import androidx.lifecycle.Observer
import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity
import model.ConfigItem

class ListObserver(private val activity: AdmConfigSearchActivity) : Observer<Any?> {
    override fun onChanged(p0: Any?) {
        val list = p0 as List<ConfigItem>?
        activity.adapter.apply {
            data = list!!.map { item ->
                val oldItem = currentList.find { it.key == item.key }
                oldItem?.let {
                    item.copy(override = it.override)
                } ?: item
            }
            this.submitList(data)
        }
    }
}
