/*
 * A suspend lambda started from the RewardsStore constructor that inserts a "coins" row holding
 * the default amount from remote config, then logs an analytics event when the insert returns an
 * id other than -1. It keeps the store that launched it, and create passes that same store on to
 * each new instance. Exceptions thrown inside the try block are caught and printed, so the
 * coroutine still ends with Unit.
 */
package app.rewards;

import android.os.Bundle;

import analytics.Analytics;
import kotlinx.coroutines.CoroutineScope;
import app.ads.RemoteConfigManager;
import app.coroutine.SuspendLambda;
import app.dao.RewardsDao;
import app.dao.RewardsInsertTask;
import app.di.AppComponent;
import app.functions.SuspendFunction;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.runtime.Unit;

import com.prisanex.app.db.entity.RewardsEntity;

import io.bidmachine.e0_2;

import kotlin.coroutines.Continuation;

public final class InitialCoinsGrant extends SuspendLambda implements SuspendFunction {
    public final RewardsStore rewardsStore;

    public InitialCoinsGrant(RewardsStore rewardsStore, Continuation continuation) {
        super(2, continuation);
        this.rewardsStore = rewardsStore;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InitialCoinsGrant(this.rewardsStore, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        InitialCoinsGrant grant = (InitialCoinsGrant) create((CoroutineScope) obj, (Continuation) obj2);
        grant.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The config is fetched with false. This read sits outside the try block, so the catch
        // below covers only the DAO, insert and logging steps.
        int defaultCoins = RemoteConfigManager.getConfigInstance().getCoinsConfig(false).getDefaultCoins();
        // The row uses the same "coins" key that RewardsStore passes to its RewardQuery.
        RewardsEntity rewardsEntity = new RewardsEntity("coins", defaultCoins);
        try {
            RewardsDao rewardsDao = AppComponent.getInstance().getRewardsDao();
            RewardsInsertTask insertTask = new RewardsInsertTask(rewardsDao, rewardsEntity, 0);
            // Only reports the initial grant when the row was actually inserted
            if (((Number) e0_2.C(rewardsDao.database, false, insertTask)).longValue() != -1L) {
                this.rewardsStore.getClass();
                // The amount is sent as text under "amount"; for example, a defaultCoins of 50 is
                // logged as "50".
                Bundle bundle = new Bundle();
                bundle.putString("amount", String.valueOf(defaultCoins));
                Analytics.logEvent(bundle, "A_Coins_Initial");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
