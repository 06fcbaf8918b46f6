package app.wallpaper.ui

import android.view.View
import app.rewards.RewardsManager
import com.prisanex.app.fragment.AiFragment
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AiFragment.waitLoading(view: View) {
    suspendCoroutineUninterceptedOrReturn<Any?> { RewardsManager.grantCoins(aiPrice, it) }
    withContext(Dispatchers.Main) {
        // Set before saveUserInfo(true) so the refreshed button already sees the unlock.
        userInfo.coinUnlock = true
        saveUserInfo(true)
        view.isEnabled = true
    }
}

/** The coins unlock as the coroutine block the price button launches (`launch(block = WaitLoadingAction(view, fragment))`). */
@Suppress("FunctionName")
fun WaitLoadingAction(view: View, fragment: AiFragment): suspend CoroutineScope.() -> Unit = { fragment.waitLoading(view) }
