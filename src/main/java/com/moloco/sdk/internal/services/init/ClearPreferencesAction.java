/*
 * A suspendable block that empties the owner's preference store. create makes a fresh instance
 * bound to a new completion, invoke builds one and runs it at once with Unit, and invokeSuspend
 * rethrows a failed incoming result before clearing and committing the editor.
 */
package com.moloco.sdk.internal.services.init;

import continuation.SuspendLambda;

import function.SuspendFunction;

import intrinsics.CoroutineState;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import lang.Unit;

import scope.CoroutineScope;

/**
 * Clears all stored init preferences.
 */
public final class ClearPreferencesAction extends SuspendLambda
        implements SuspendFunction {
    public final InitPreferences owner;

    public ClearPreferencesAction(InitPreferences owner, Continuation completion) {
        // Arity 2 matches invoke's two parameters, the scope and the continuation.
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value,
                                     Continuation completion) {
        return new ClearPreferencesAction(owner, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The scope is cast but create ignores the value; the new instance keeps only the owner.
        ClearPreferencesAction action = (ClearPreferencesAction) this.create(
                (CoroutineScope) p1,
                (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        // The block's return value is dropped and invoke always answers Unit; an exception thrown
        // by invokeSuspend reaches invoke's caller.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState suspended = CoroutineState.COROUTINE_SUSPENDED;
        // A failed result is thrown here, so the store is not cleared.
        ResultKt.throwOnFailure(result);
        // The boolean returned by commit is not checked.
        owner.prefs.edit().clear().commit();
        return Unit.INSTANCE;
    }
}
