/*
 * Static entry point for the coin balance. It holds the RewardsStore shared by the grant
 * coroutines, launches a background coin sync, and offers a suspending update of the "coins" row.
 * grantCoins follows the coroutine convention of returning the suspension marker while the work is
 * pending and Unit once it has finished.
 */
package app.rewards;

import app.concurrent.ApplicationScope;
import app.concurrent.CoroutineUtils;
import app.concurrent.Dispatchers;
import kotlin.coroutines.Continuation;
import app.dao.RewardsAmountUpdate;
import app.dao.RewardsDao;
import app.di.AppComponent;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.runtime.LazyValue;
import app.runtime.Unit;
import app.scheduling.DispatcherSet;
import app.scheduling.DispatcherType;
import app.ui2.CoinsProviderFactory;

import io.bidmachine.e0_2;

public abstract class RewardsManager {

    public static final LazyValue lazyStore = com.bumptech.glide.c_2.J(new CoinsProviderFactory(6));

    public static void scheduleSync(int i) {
        DispatcherSet dispatcherSet = Dispatchers.DEFAULT;
        // The call returns before any coins are added, and CoinsSyncTask ignores amounts of zero
        // or less.
        CoroutineUtils.launch(ApplicationScope.INSTANCE, DispatcherType.BACKGROUND, null, new CoinsSyncTask(i, null), 2);
    }

    public static RewardsStore getStore() {
        return (RewardsStore) lazyStore.getValue();
    }

    public static Object grantCoins(int i, Continuation continuation) {
        // Resolves the store for its effect only; the update goes straight to the DAO's database.
        getStore().getClass();
        RewardsDao rewardsDao = AppComponent.getInstance().getRewardsDao();
        // The update targets the "coins" row with amount i, and the caller's continuation is
        // handed over with it.
        Object result = e0_2.D(new RewardsAmountUpdate(i, "coins", 1), rewardsDao.database, continuation, false, true);
        // Passes the suspension marker through, otherwise the update has completed
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
