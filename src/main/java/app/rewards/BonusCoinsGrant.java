/*
 * A two-argument suspend lambda, launched by RewardsStore.addCoins, that passes its coin amount
 * with the rewards DAO to ColorUtils.addCoins and then inserts a "bonus" rewards row. create
 * copies the captured amount into a fresh instance bound to the given continuation. invoke builds
 * that instance and runs its invokeSuspend straight away, and invokeSuspend does both database
 * steps in sequence before returning Unit.
 */
package app.rewards;

import kotlinx.coroutines.CoroutineScope;
import app.coroutine.SuspendLambda;
import app.dao.RewardsDao;
import app.dao.RewardsInsertTask;
import app.di.AppComponent;
import app.functions.SuspendFunction;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.runtime.Unit;
import app.utils.ColorUtils;

import com.prisanex.app.db.entity.RewardsEntity;

import io.bidmachine.e0_2;

import kotlin.coroutines.Continuation;

public final class BonusCoinsGrant extends SuspendLambda implements SuspendFunction {
    /**
     * Coins to credit, fixed at construction and carried into each instance that create makes.
     */
    public final int amount;

    public BonusCoinsGrant(int i, Continuation continuation) {
        super(2, continuation);
        this.amount = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BonusCoinsGrant(this.amount, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        BonusCoinsGrant grant = (BonusCoinsGrant) create((CoroutineScope) obj, (Continuation) obj2);
        grant.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, so neither database step
        // runs after an error.
        ResultKt.throwOnFailure(obj);
        // Resolves the shared RewardsStore through RewardsManager for the lookup's effect only;
        // the store itself is not used here.
        RewardsManager.getStore().getClass();
        ColorUtils.addCoins(AppComponent.getInstance().getRewardsDao(), this.amount);
        RewardsDao rewardsDao = AppComponent.getInstance().getRewardsDao();
        // The coin credit above happens before this row is built and inserted. The id the insert
        // returns is read as a long and dropped, so its outcome is not checked.
        RewardsEntity rewardsEntity = new RewardsEntity(0, "bonus", 0);
        RewardsInsertTask insertTask = new RewardsInsertTask(rewardsDao, rewardsEntity, 1);
        ((Number) e0_2.C(rewardsDao.database, false, insertTask)).longValue();
        return Unit.INSTANCE;
    }
}
