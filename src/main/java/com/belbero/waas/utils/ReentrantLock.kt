/*
 * Locks a Mutex reentrantly: the coroutine context records a per-mutex key, so nested calls in the
 * same coroutine run block directly instead of deadlocking.
 */
package com.belbero.waas.utils

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

internal suspend fun <T> Mutex.withReentrantLock(block: suspend () -> T): T {
    val key = ReentrantMutexContext.Key(this)

    return if (coroutineContext[key] != null) {
        block()
    } else {
        withContext(ReentrantMutexContext.Element(key)) {
            withLock {
                block()
            }
        }
    }
}
