/*
 * Builds a query flow over the "rewards_data" table for the "coins" entry. On construction it
 * launches InitialCoinsGrant in the background to insert the coins row. addCoins hands a credit to
 * BonusCoinsGrant on the same background dispatcher and returns at once.
 */
package app.rewards;

import app.concurrent.ApplicationScope;
import app.concurrent.CoroutineUtils;
import app.concurrent.Dispatchers;
import app.dao.RewardsDao;
import app.di.AppComponent;
import app.query.RewardQuery;
import app.scheduling.DispatcherSet;
import app.scheduling.DispatcherType;
import app.storage.QueryFlow;

public final class RewardsStore {
    public final QueryFlow lazyStore;

    public RewardsStore() {
        RewardsDao rewardsDao = AppComponent.getInstance().getRewardsDao();
        rewardsDao.getClass();
        this.lazyStore = rewardsDao.database.getTracker().createFlow(new String[]{"rewards_data"}, new RewardQuery("coins", 4));
        DispatcherSet dispatcherSet = Dispatchers.DEFAULT;
        // The grant is given this store, and the constructor does not wait for its insert to
        // finish.
        CoroutineUtils.launch(ApplicationScope.INSTANCE, DispatcherType.BACKGROUND, null, new InitialCoinsGrant(this, null), 2);
    }

    /**
     * The daily claim: adds amount to the balance and stores today's "bonus" row, in the background.
     */
    public void addCoins(int amount) {
        CoroutineUtils.launch(ApplicationScope.INSTANCE, DispatcherType.BACKGROUND, null, new BonusCoinsGrant(amount, null), 2);
    }
}
