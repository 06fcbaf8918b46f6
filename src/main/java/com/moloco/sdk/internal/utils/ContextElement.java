/*
 * A single coroutine-context element keyed by a ReentrantMutexContextKey. getKey returns the key
 * given at construction and fold applies the operation once to the initial value and this element,
 * while get, minusKey and plus are passed to static helpers.
 */
package com.moloco.sdk.internal.utils;

import context.Context;
import context.Element;
import context.Key;

import function.SuspendFunction;

public final class ContextElement implements Element {

    public final ReentrantMutexContextKey key;

    public ContextElement(ReentrantMutexContextKey key) {
        this.key = key;
    }

    @Override
    public final Key getKey() {
        return this.key;
    }

    @Override
    public final Object fold(Object initial, SuspendFunction operation) {
        // With one element there is nothing else to visit, so the operation runs exactly once.
        return operation.invoke(initial, this);
    }

    @Override
    public final Element get(Key key) {
        return com.facebook.appevents.g_2.x(this, key);
    }

    @Override
    public final Context minusKey(Key key) {
        return com.facebook.appevents.g_2.T(this, key);
    }

    @Override
    public final Context plus(Context context) {
        return com.facebook.appevents.g_2.W(this, context);
    }
}
