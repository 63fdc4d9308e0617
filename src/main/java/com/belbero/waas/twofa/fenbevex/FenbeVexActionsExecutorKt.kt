@file:JvmName("FenbeVexActionsExecutorKt")

package com.belbero.waas.twofa.fenbevex

import kotlin.time.Duration
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select

/** Receives the next element, or returns null if none arrives within [timeout]. */
@OptIn(ExperimentalCoroutinesApi::class)
suspend fun <T> Channel<T>.receiveOrNull(timeout: Duration): T? {
    return select {
        // Sub-millisecond parts of the timeout are dropped. A closed channel makes onReceive throw
        // instead of returning null.
        onTimeout(timeout.inWholeMilliseconds) { null }
        onReceive { it }
    }
}
