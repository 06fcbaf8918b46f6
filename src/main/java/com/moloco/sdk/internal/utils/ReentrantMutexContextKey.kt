/*
 * Wraps a Mutex in a private data class, so two instances holding the same mutex compare equal.
 */
package com.moloco.sdk.internal.utils

import Jg.i_2
import kotlinx.coroutines.sync.Mutex

private data class ReentrantMutexContextKey(val mutex: Mutex) : i_2
