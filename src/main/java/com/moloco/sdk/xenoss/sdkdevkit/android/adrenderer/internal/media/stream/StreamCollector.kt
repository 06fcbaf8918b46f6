package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import callbacks.ScopeCallback
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Body of the callback flow of [c_2].
 *
 * Installs the callbacks that forward into the producer scope, then suspends
 * until the flow is closed and runs the owner's cleanup.
 */
class b_2(
    private val owner: c_2
) {

    suspend operator fun invoke(scope: ProducerScope<*>) {
        owner.c = ScopeCallback(scope, 4)
        owner.d = a_2(scope, 0)
        owner.e = a_2(scope, 1)
        // awaitClose suspends until the flow's channel is closed or cancelled, and only then runs
        // the owner's cleanup. The three callbacks are installed first, so events arriving while
        // it waits are forwarded into scope.
        scope.awaitClose(androidx.activity.d_2(owner, 13))
    }
}
