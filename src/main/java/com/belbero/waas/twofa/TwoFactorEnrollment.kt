package com.belbero.waas.twofa

import com.belbero.waas.twofa.errorhandling.TwoFactorException
import com.belbero.waas.twofa.fenbevex.FenbeVexManager.Status.CANCELLED
import com.belbero.waas.twofa.fenbevex.FenbeVexManager.Status.FAILED
import com.belbero.waas.twofa.fenbevex.FenbeVexManager.Status.SUCCESS
import com.belbero.waas.twofa.fenbevex.FenbeVexManager
import com.belbero.waas.twofa.service.EnrollmentRequest
import com.belbero.waas.twofa.service.EnrollmentResponse
import com.belbero.waas.twofa.service.EnrollmentStatus.FINISHED
import com.belbero.waas.twofa.service.EnrollmentStatus.PENDING
import com.belbero.waas.twofa.service.EnrollmentStatusResponse
import com.belbero.waas.twofa.service.TwoFactorApi
import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.get
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Handles the enrollment of a Two-Factor Authentication (2FA) device.
 *
 * This class coordinates:
 * - FenbeVex SDK setup
 * - Backend enrollment request
 * - Enrollment status polling
 *
 * ### Example usage
 * ```kotlin
 * val enrollment = TwoFactorEnrollment(...)
 * when (val result = enrollment.execute()) {
 *     is Enrolled ->  "Enrolled with token: ${result.enrollmentId}"
 *     is Failed -> "Enrollment failed"
 * }
 * ```
 *
 * @property twoFactorApi API service for 2FA enrollment and status polling.
 * @property fenbeVexManager Provides FenbeVex device identity and enrollment setup.
 * @property deviceData Provides metadata like device name used during enrollment.
 */
internal class TwoFactorEnrollment(
    private val twoFactorApi: TwoFactorApi,
    private val fenbeVexManager: FenbeVexManager,
    private val deviceData: DeviceDataProvider,
) {
    /**
     * Starts the enrollment process.
     *
     * Performs FenbeVex setup first, then waits for enrollment to complete on the backend.
     *
     * @return [TwoFactorEnrollmentResult.Enrolled] containing enrollment ID and FenbeVex ID,
     *         or [TwoFactorEnrollmentResult.Failed] if any step fails.
     */
    suspend fun execute(): TwoFactorEnrollmentResult = when (fenbeVexManager.initialize2FA()) {
        // Only a successful FenbeVex setup continues to the backend enrollment; the other statuses
        // return at once.
        SUCCESS -> startEnrollment()
        FAILED -> failed()
        CANCELLED -> cancelled()
    }

    private suspend fun startEnrollment(): TwoFactorEnrollmentResult = coroutineScope {
        // FenbeVex enrollment starts alongside the backend request and is awaited only once the
        // backend reports FINISHED.
        val pinCodeDeferred = async { fenbeVexManager.setEnrollment() }

        val enrollmentRequest = fenbeVexManager.run {
            // fenbeVexId and puk are read from the manager after initialize2FA has reported
            // SUCCESS.
            EnrollmentRequest(fenbeVexId, deviceData.getEnrollmentDeviceName(), puk = puk)
        }

        val enrollmentResult = twoFactorApi.enrollTwoFactor(enrollmentRequest)

        // Thrown errors become failures, coroutine cancellation is passed on
        val enrollmentOutcome: WaaSResult<WaaSResult<TwoFactorEnrollmentResult>> = try {
            Success(
                when (enrollmentResult) {
                    is Success -> {
                        val enrollmentRes = enrollmentResult.data
                        val pollResult = pollEnrollmentStatus(enrollmentRes)
                        // Exceptions raised while evaluating the poll outcome, including awaiting
                        // setEnrollment, are wrapped here as failures.
                        val statusOutcome: WaaSResult<WaaSResult<TwoFactorEnrollmentResult>> = try {
                            Success(
                                when (pollResult) {
                                    is Success -> Success(
                                        when (pollResult.data.status) {
                                            // A finished backend enrollment still fails or is
                                            // cancelled when the FenbeVex enrollment did not end
                                            // with SUCCESS.
                                            FINISHED -> when (pinCodeDeferred.await()) {
                                                SUCCESS -> TwoFactorEnrollmentResult.Enrolled(
                                                    enrollmentId = enrollmentRes.enrollmentId,
                                                    fenbeVexId = fenbeVexManager.fenbeVexId
                                                )

                                                CANCELLED -> cancelled()
                                                FAILED -> failed()
                                            }

                                            else -> timedOut()
                                        }
                                    )

                                    is Failure -> pollResult
                                }
                            )
                        } catch (e: WaaSException) {
                            Failure(e)
                        } catch (e: Throwable) {
                            // Coroutine cancellation must propagate instead of being turned into a
                            // Failure, so the scope and its children stop together.
                            if (e is CancellationException) throw e
                            Failure(WaaSGeneralException(e))
                        }
                        // Collapses the nested result so that poll failures and evaluated outcomes
                        // share one level.
                        statusOutcome.flatten()
                    }

                    is Failure -> enrollmentResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

        // Merges request failures and poll outcomes into a single WaaSResult.
        val flattenedOutcome = enrollmentOutcome.flatten()

        // Any failure is reported as a failed enrollment result
        val result: WaaSResult<WaaSResult<TwoFactorEnrollmentResult>> = try {
            // Every Failure becomes a Failed result, so the outer value is a Success unless this
            // conversion throws.
            Success(
                when (flattenedOutcome) {
                    is Success -> flattenedOutcome
                    is Failure -> Success(failed(flattenedOutcome.error))
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

        result.flatten().get().also {
            // coroutineScope does not return until every child finishes, so a setEnrollment call
            // that is still running is cancelled here; otherwise the result would stay blocked
            // behind it.
            if(pinCodeDeferred.isActive && !pinCodeDeferred.isCompleted) {
                pinCodeDeferred.cancel()
            }
        }
    }

    /**
     * Polls the backend while the enrollment status is pending.
     *
     * Uses exponential backoff while the status is [PENDING].
     *
     * @param data Enrollment response from initial enrollment request.
     * @return [WaaSResult] with enrollment status, or an error.
     */
    private suspend fun pollEnrollmentStatus(
        data: EnrollmentResponse,
    ): WaaSResult<EnrollmentStatusResponse> = withContext(Dispatchers.IO) {
        // Blocking backend status calls run on the IO dispatcher.
        var delayTime = INITIAL_DELAY_1_SEC
        var result = twoFactorApi.getEnrollmentStatus(data.enrollmentId)

        // Polling has no attempt limit; it stops only on a failed call or a status other than
        // PENDING.
        while (result is Success && result.data.status == PENDING) {
            delay(delayTime)
            // Delays grow by 1.5x and are capped at 5000 ms, for example 1000, 1500, 2250, 3375,
            // then 5000 for each later poll.
            delayTime = (delayTime * BACKOFF_MULTIPLIER_1_5).toLong().coerceAtMost(MAX_DELAY_5_SEC)
            result = twoFactorApi.getEnrollmentStatus(data.enrollmentId)
        }

        result
    }

    private fun failed(cause: Throwable? = null) =
        TwoFactorEnrollmentResult.Failed(TwoFactorException.TwoFactorEnrollment.Failed(cause))

    private fun timedOut() = TwoFactorEnrollmentResult.Failed(TwoFactorException.TwoFactorEnrollment.TimedOut)

    private fun cancelled() = TwoFactorEnrollmentResult.Failed(TwoFactorException.TwoFactorEnrollment.Cancelled)

    private companion object {
        const val INITIAL_DELAY_1_SEC = 1000L
        const val BACKOFF_MULTIPLIER_1_5 = 1.5
        const val MAX_DELAY_5_SEC = 5000L
    }
}
