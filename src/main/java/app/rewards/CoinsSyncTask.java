/*
 * A suspend lambda launched by RewardsManager.scheduleSync on the background dispatcher that
 * credits a coin amount through ColorUtils.addCoins, skipping the call when the amount is zero or
 * negative. create rebinds the captured amount to a new continuation, and invoke runs the new
 * instance's invokeSuspend directly and returns Unit.
 */
package app.rewards;

import kotlinx.coroutines.CoroutineScope;
import app.coroutine.SuspendLambda;
import app.dao.RewardsDao;
import app.di.AppComponent;
import app.functions.SuspendFunction;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.runtime.Unit;
import app.utils.ColorUtils;

import kotlin.coroutines.Continuation;

public final class CoinsSyncTask extends SuspendLambda implements SuspendFunction {
    public final int amount;

    public CoinsSyncTask(int i, Continuation continuation) {
        super(2, continuation);
        this.amount = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CoinsSyncTask(this.amount, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoinsSyncTask task = (CoinsSyncTask) create((CoroutineScope) obj, (Continuation) obj2);
        task.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        RewardsManager.getStore().getClass();
        // scheduleSync(0) or a negative value such as -5 leaves the DAO untouched; only 1 and
        // above reach addCoins.
        if (this.amount > 0) {
            RewardsDao rewardsDao = AppComponent.getInstance().getRewardsDao();
            ColorUtils.addCoins(rewardsDao, this.amount);
        }
        return Unit.INSTANCE;
    }
}
