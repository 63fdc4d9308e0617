package com.belbero.waas.sms

import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSHttpException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.withReentrantLock
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Handles rate limiting for SMS code verification, returning the stored failure
 * within a 1-minute cooldown window.
 *
 * @property waiter The waiter used to pause the execution of the function.
 */
internal class VerifyOtpTimer(private val waiter: Waiter) {

    /**
     * Set only when a new timer starts and read only while the timer is active, so requireNotNull
     * in protect holds whenever that branch runs.
     */
    private var timerJob: Job? = null
    private var exception: WaaSHttpException? = null

    private val mutex = Mutex()

    /**
     * Starts a timer for rate limiting based on the provided exception.
     *
     * It only starts a new job if no verification timer job is currently active.
     * The timer job waits for 60 seconds before completing.
     */
    suspend fun start(exception: WaaSHttpException): WaaSResult<Unit> = try {
        // The caller's Job is left out of this context, so the timer does not keep the calling
        // coroutine from completing and runs the cooldown on its own.
        val coroutineScope = CoroutineScope(coroutineContext.minusKey(Job) + Dispatchers.IO)
        mutex.withReentrantLock {
            // A second start during the cooldown changes nothing: the first exception and the
            // original 60-second window stay.
            if (timerJob?.isActive != true) {
                this.exception = exception
                timerJob = coroutineScope.launch {
                    waiter.await(60.seconds)
                }
            }
        }
        Success(Unit)
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // Cancellation is rethrown so it propagates instead of turning into a Failure.
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }

    /**
     * Runs the provided endpoint function if the rate limiter timer is not active, otherwise returns a failure
     * with the stored exception.
     *
     * This function ensures that an endpoint call is only executed when no rate limiting timer job is active.
     */
    suspend fun protect(endpoint: suspend () -> WaaSResult<Unit>): WaaSResult<Unit> = mutex.withReentrantLock {
        // The endpoint runs while the mutex is held, so concurrent protect calls run one at a
        // time.
        if (timerJob?.isActive == true)
            Failure(requireNotNull(exception))
        else
            endpoint()
    }
}
