package com.belbero.waas.sms

import kotlin.time.Duration
import kotlinx.coroutines.delay

/**
 * Waiting goes through this interface, so the cooldown length does not depend on how the pause is
 * done.
 */
internal interface Waiter {

    /**
     * Suspends execution for a given duration.
     *
     * @param duration The duration to wait.
     */
    suspend fun await(duration: Duration)

    /**
     * Default implementation of [Waiter] that uses [delay] for waiting.
     */
    object Default : Waiter {

        /**
         * Suspends execution for a given duration using [delay].
         *
         * @param duration The duration to wait.
         */
        override suspend fun await(duration: Duration): Unit = delay(duration)
    }
}
