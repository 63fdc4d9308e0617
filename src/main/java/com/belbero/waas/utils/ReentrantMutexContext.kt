/*
 * Context element whose data-class key wraps a Mutex, so contexts entered for equal mutexes share
 * one key.
 */
package com.belbero.waas.utils

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.sync.Mutex

internal interface ReentrantMutexContext : CoroutineContext.Element {
    data class Element(override val key: Key) : ReentrantMutexContext

    data class Key(val mutex: Mutex) : CoroutineContext.Key<ReentrantMutexContext>
}
