package app.rewards

import app.di.AppComponent
import app.ads.RemoteConfigManager
import com.prisanex.app.db.entity.RewardsEntity
import dao.RewardsQuery
import io.bidmachine.e0_2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RewardsRulesTest {
    private fun balance(): Int? {
        val dao = AppComponent.getInstance().getRewardsDao()
        return e0_2.C(dao.database, true) { dao.getCount(it, "coins") }
    }

    @Test
    fun grantsAddAndSpendFollowTheBalanceRules() = runBlocking(Dispatchers.IO) {
        AppComponent.init(RuntimeEnvironment.getApplication())
        AppComponent.getDatabase().clearAllTables()
        assertNull(balance())
        val store = RewardsManager.getStore()
        val start = RemoteConfigManager.getConfigInstance().getCoinsConfig(false).defaultCoins

        // The first visit grants the starting coins (remote config default_coins); a second grant keeps the balance.
        InitialCoinsGrant(store, null).invokeSuspend(Unit)
        assertEquals(start, balance())
        InitialCoinsGrant(store, null).invokeSuspend(Unit)
        assertEquals(start, balance())

        // A watched reward ad adds its coins.
        CoinsSyncTask(30, null).invokeSuspend(Unit)
        assertEquals(start + 30, balance())

        // The daily bonus is stored for today, which is what keeps its button off until tomorrow.
        val today = RewardsEntity.today()
        assertNull(RewardsQuery<RewardsEntity?>("bonus", 0, today, 0).call())
        BonusCoinsGrant(10, null).invokeSuspend(Unit)
        assertEquals(start + 40, balance())
        assertNotNull(RewardsQuery<RewardsEntity?>("bonus", 0, today, 0).call())

        // Spending lowers the balance; spending more than it holds is refused.
        suspendCoroutineUninterceptedOrReturn<Any?> { RewardsManager.grantCoins(15, it) }
        assertEquals(start + 25, balance())
        suspendCoroutineUninterceptedOrReturn<Any?> { RewardsManager.grantCoins(start + 26, it) }
        assertEquals(start + 25, balance())
    }
}
