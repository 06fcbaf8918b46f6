/*
 * Handles three clicks on the config search screen by action: 0 empties the search input, 1 asks
 * for confirmation before clearing local override configs, and any other value closes the
 * activity.
 */
package app.configsearch

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity

class SearchClickListener(
    private val activity: AdmConfigSearchActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.binding.searchInput.text?.clear()
            }

            1 -> {
                AlertDialog.Builder(activity).run {
                    setMessage("confirm to clear all local override configs？")
                    // Only the confirm button triggers the clearing, through DialogConfirmListener
                    // kind 0.
                    setPositiveButton("confirm", DialogConfirmListener(activity, 0))
                    setNegativeButton("cancel", AppContextProvider())
                    create().show()
                }
            }

            else -> {
                activity.finish()
            }
        }
    }
}
