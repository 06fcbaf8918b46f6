/*
 * Writes a preferences change through PrefsEditAction, then starts ControlEnabledLoader on the
 * activity's lifecycle scope with the IO dispatcher.
 */
package app.control

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import app.ads.PrefsEditAction
import app.ads.DataStore2 as PrefsStore
import app.ui2.ControlEnabledLoader
import com.prisanex.app.activity.ControlActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun ControlGuideDialog.showControlCoroutine() {
    val ctx: Context = context
    // edit suspends until the write completes, so the loader starts only after that.
    PrefsStore.getDataStore2(ctx).edit(PrefsEditAction(2, null))
    val ctrl: ControlActivity = activity
    ctrl.lifecycleScope.launch(Dispatchers.IO, block = ControlEnabledLoader(ctrl, null))
}
