/*
 * Runs a suspending block while holding the given Mutex and returns the block's result.
 */
package com.moloco.sdk.internal.utils

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal suspend fun <T> WithMutexLambda(mutex: Mutex, block: suspend () -> T) = mutex.withLock { block() }
