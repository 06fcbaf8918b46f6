/*
 * Records resources as unlocked by saving a ResourceUnlockStatusEntity whose key is prefixed with
 * the resource kind: Watermark, DIY_Live, Wallpaper or Live. The reward variants first suspend on
 * RewardsManager.grantCoins and write the unlock only after it resumes. observeUnlockStatus
 * exposes the stored rows for an id.
 */
package app.source

import Y2.O_2
import android.app.Application
import app.centercontroller.callbacks.CallbackDispatcher
import app.rewards.RewardsManager
import com.prisanex.app.db.entity.ResourceUnlockStatusEntity
import app.di.AppComponent
import io.bidmachine.e0_2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import query.UnlockStatusQuery

class ResourceUnlockViewModel(application: Application) : BaseRewardsViewModel(application) {

    suspend fun unlockWatermark(id: String) {
        saveUnlockStatus((ResourceUnlockStatusEntity(id).apply {
            this.key = "Watermark" + this.key
        }))
    }

    suspend fun unlockDiyLive(id: String) {
        val keyInfo = ResourceUnlockStatusEntity(id)
        keyInfo.key = "DIY_Live" + keyInfo.key
        saveUnlockStatus(keyInfo)
    }

    /**
     * Changes the passed entity's key in place, so calling it twice on one object stacks the
     * prefix, e.g. "WallpaperWallpaper" plus the key.
     */
    suspend fun markWallpaperUnlocked(status: ResourceUnlockStatusEntity) {
        status.key = "Wallpaper" + status.key
        saveUnlockStatus(status)
    }

    suspend fun markLiveUnlocked(status: ResourceUnlockStatusEntity) {
        status.key = "Live" + status.key
        saveUnlockStatus(status)
    }

    suspend fun saveUnlockStatus(status: ResourceUnlockStatusEntity): Any? {
        val store = AppComponent.getInstance().unlockStore()
        // The write runs through e0_2.D on the unlock store's database, with a CallbackDispatcher
        // tagged 14 that carries the store and the entity.
        return e0_2.D(CallbackDispatcher(14, store, status), store.db, false, true)
    }

    suspend fun unlockLiveWithRewards(rewards: Int, id: String) {
        // Suspends until grantCoins resumes the continuation; the unlock below runs only after
        // that.
        suspendCoroutineUninterceptedOrReturn<Any?> { RewardsManager.grantCoins(rewards, it) }
        markLiveUnlocked(ResourceUnlockStatusEntity(id))
    }

    suspend fun unlockWallpaperWithRewards(rewards: Int, id: String) {
        suspendCoroutineUninterceptedOrReturn<Any?> { RewardsManager.grantCoins(rewards, it) }
        markWallpaperUnlocked(ResourceUnlockStatusEntity(id))
    }

        fun observeUnlockStatus(id: String): O_2<List<ResourceUnlockStatusEntity>> {
            val store = AppComponent.getInstance().unlockStore()
            return store.db.j().b(arrayOf("resourceUnlockStatus"), UnlockStatusQuery(id, 2))
        }

}
