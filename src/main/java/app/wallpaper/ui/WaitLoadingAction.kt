package app.wallpaper.ui

import android.view.View
import app.rewards.RewardsManager
import com.prisanex.app.fragment.AiFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AiFragment.waitLoading(view: View) {
    RewardsManager.grantCoins(aiPrice)
    withContext(Dispatchers.Main) {
        // Set before prepareGenerateInternal so that call already sees the reward.
        rewardAdFree = true
        prepareGenerateInternal(view)
    }
}
