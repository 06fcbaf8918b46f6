/*
 * A suspend lambda that credits a coin amount through ColorUtils.addCoins and then inserts a
 * "bonus" rewards row built with 24 as its third value, where BonusCoinsGrant uses 0. create
 * rebinds the amount to a new continuation, and invoke runs the copy's invokeSuspend at once and
 * returns Unit.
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

public final class TimedBonusCoinsGrant extends SuspendLambda implements SuspendFunction {
    public final int amount;

    public TimedBonusCoinsGrant(int i, Continuation continuation) {
        super(2, continuation);
        this.amount = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TimedBonusCoinsGrant(this.amount, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TimedBonusCoinsGrant grant = (TimedBonusCoinsGrant) create((CoroutineScope) obj, (Continuation) obj2);
        grant.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resumption result before any database step runs.
        ResultKt.throwOnFailure(obj);
        RewardsManager.getStore().getClass();
        ColorUtils.addCoins(AppComponent.getInstance().getRewardsDao(), this.amount);
        // The DAO is fetched from AppComponent again for the insert. The returned id is converted
        // to a long and dropped, so the outcome is not checked.
        RewardsDao rewardsDao = AppComponent.getInstance().getRewardsDao();
        RewardsEntity rewardsEntity = new RewardsEntity(0, "bonus", 24);
        RewardsInsertTask insertTask = new RewardsInsertTask(rewardsDao, rewardsEntity, 1);
        ((Number) e0_2.C(rewardsDao.database, false, insertTask)).longValue();
        return Unit.INSTANCE;
    }
}
