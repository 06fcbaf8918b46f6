/*
 * Handles a dialog button press by kind. Kind 0 clears the local override preferences, then in the
 * activity's lifecycle scope reloads configs, re-runs the search with the current input text and
 * dismisses the dialog. Other kinds pass the dialog and button to NativeAdPresenter.a.
 */
package app.configsearch

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.widget.Toast
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity
import com.vungle.ads.internal.presenter.NativeAdPresenter
import kotlinx.coroutines.launch
import utils.DateUtils

class DialogConfirmListener(
    private val target: Any, // 可以根据不同类型强转
    private val kind: Int    // 标记来区分逻辑：0=清除本地配置，其他=交给 NativeAdPresenter
) : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        when (kind) {
            0 -> {
                // If getting the preferences throws, sp is null and clearing is skipped, but the
                // reload and search still run.
                val sp: SharedPreferences? = try {
                    DateUtils.appContext.getSharedPreferences("local_firebase_activated", Context.MODE_PRIVATE)
                } catch (e: Exception) { null }
                sp?.edit { clear() }
                val activity = target as AdmConfigSearchActivity
                activity.lifecycleScope.launch {
                    activity.configViewModel.loadConfigs()
                    activity.searchKey = activity.binding.searchInput.text.toString()
                    activity.performSearch()
                    p0!!.dismiss()
                }
                // The toast appears as soon as the coroutine is launched, before reloading
                // finishes.
                Toast.makeText(activity, "clear all local firebase configs", Toast.LENGTH_SHORT).show()
            }
            else -> {
                NativeAdPresenter.a(target as NativeAdPresenter, p0, p1)
            }
        }
    }
}
