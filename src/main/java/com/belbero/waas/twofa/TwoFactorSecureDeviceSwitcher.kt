/*
 * Moves two-factor authentication onto this device. Local 2FA data is cleared, FenbeVex is
 * initialized, and then the server is asked to start a device switch through the waiting-2FA
 * precondition handler. FenbeVex enrollment runs in a parallel coroutine while that request runs.
 * If the server returns an enrollment, its status is polled every second until it leaves PENDING.
 * The switch succeeds only when that status is FINISHED and the parallel enrollment reports
 * SUCCESS. At every stage, thrown errors become a Failure, except cancellation.
 */
package com.belbero.waas.twofa

import com.belbero.waas.twofa.errorhandling.TwoFactorException
import com.belbero.waas.twofa.fenbevex.FenbeVexManager
import com.belbero.waas.twofa.service.EnrollmentRequest
import com.belbero.waas.twofa.service.EnrollmentResponse
import com.belbero.waas.twofa.service.EnrollmentStatus
import com.belbero.waas.twofa.service.EnrollmentStatusResponse
import com.belbero.waas.twofa.service.PinType
import com.belbero.waas.twofa.service.TwoFactorApi
import com.belbero.waas.twofa.waitingtwofa.DeviceDeactivationResult
import com.belbero.waas.twofa.waitingtwofa.TwoFaProtectedCall
import com.belbero.waas.twofa.waitingtwofa.WaitingTwoFaConfirmationHandler
import com.belbero.waas.twofa.waitingtwofa.handleTwoFaPreconditions
import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.errorhandling.Either
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Keeps no mutable state of its own, since all constructor fields are vals; each call works only
 * through the injected collaborators.
 */
internal class TwoFactorSecureDeviceSwitcher(
    private val twoFactorApi: TwoFactorApi,
    private val fenbeVexManager: FenbeVexManager,
    private val deviceData: DeviceDataProvider,
    private val waitingTwoFaConfirmationHandler: WaitingTwoFaConfirmationHandler,
    private val clearLocalTwoFaData: ClearLocalTwoFaData
) {

    /**
     * Returns Success(Left(Unit)) when the server enrollment finishes and FenbeVex enrollment
     * succeeds. A Right value produced by handleTwoFaPreconditions is returned unchanged. Every
     * failure comes back as a single Failure.
     */
    internal suspend fun execute(
        userIdentity: UserIdentity
    ): WaaSResult<Either<Unit, DeviceDeactivationResult?>> {
        // Local 2FA data is cleared first. If clearing fails, that Failure is returned and FenbeVex
        // is never initialized.
        val clearResult = clearLocalTwoFaData.execute()

        // Errors thrown while switching are turned into a Failure, cancellation is passed on
        val result: WaaSResult<WaaSResult<Either<Unit, DeviceDeactivationResult?>>> = try {
            Success(
                when (clearResult) {
                    is Success -> {
                        // Runs only after local data was cleared successfully, so a new FenbeVex
                        // setup never starts on top of stale local 2FA data.
                        val status = fenbeVexManager.initialize2FA()

                        when (status) {
                            FenbeVexManager.Status.SUCCESS -> startSwitchingDevice(userIdentity = userIdentity)
                            // Both thrown exceptions are caught below and returned as a Failure
                            // instead of escaping to the caller.
                            FenbeVexManager.Status.FAILED -> throw TwoFactorException.SwitchDevice.Failed()
                            FenbeVexManager.Status.CANCELLED -> throw TwoFactorException.SwitchDevice.Cancelled
                        }
                    }
                    is Failure -> clearResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            Failure(WaaSGeneralException(e))
        }
        // Removes the outer layer: Success(Failure(x)) becomes Failure(x), and Success(Success(v))
        // becomes Success(v).
        return result.flatten()
    }

    private suspend fun startSwitchingDevice(
        userIdentity: UserIdentity,
    ): WaaSResult<Either<Unit, DeviceDeactivationResult?>> = coroutineScope {
        // Local enrollment runs concurrently with the server switch request and the status
        // polling. Its outcome is read only after the server reports FINISHED.
        val setEnrollmentAsync = async {
            fenbeVexManager.setEnrollment()
        }
        setEnrollmentAsync.start()

        // Left carries the server's enrollment response. Right carries what the precondition
        // handler produced instead of running the protected call.
        val deactivationResultOrTwoFaInitData = switchDevice(userIdentity)
        val result: WaaSResult<WaaSResult<Either<Unit, DeviceDeactivationResult?>>> = try {
            Success(
                when (deactivationResultOrTwoFaInitData) {
                    is Success -> when (val data = deactivationResultOrTwoFaInitData.data) {
                        is Either.Left -> {
                            // Suspends until the server enrollment is no longer PENDING or a
                            // status request fails.
                            val enrollmentStatus = waitEnrollmentFinished(data.value.enrollmentId)
                            val enrollmentResult: WaaSResult<WaaSResult<Either<Unit, DeviceDeactivationResult?>>> = try {
                                Success(
                                    when (enrollmentStatus) {
                                        is Success -> {
                                            // Polling stops on any non-PENDING status, so every
                                            // other final status, not only an error, is treated as
                                            // a failed switch.
                                            if (enrollmentStatus.data.status != EnrollmentStatus.FINISHED) {
                                                throw TwoFactorException.SwitchDevice.Failed()
                                            }

                                            // Suspends here until the parallel setEnrollment
                                            // finishes, if it has not already.
                                            when (setEnrollmentAsync.await()) {
                                                FenbeVexManager.Status.SUCCESS -> Success(Either.Left(Unit))

                                                FenbeVexManager.Status.CANCELLED -> throw TwoFactorException.SwitchDevice.Cancelled
                                                FenbeVexManager.Status.FAILED -> throw TwoFactorException.SwitchDevice.Failed()
                                            }
                                        }
                                        is Failure -> enrollmentStatus
                                    }
                                )
                            } catch (e: WaaSException) {
                                Failure(e)
                            } catch (e: Throwable) {
                                if (e is CancellationException) {
                                    throw e
                                }
                                Failure(WaaSGeneralException(e))
                            }
                            enrollmentResult.flatten()
                        }
                        is Either.Right -> deactivationResultOrTwoFaInitData.just(data)
                    }
                    is Failure -> deactivationResultOrTwoFaInitData
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            Failure(WaaSGeneralException(e))
        }
        // coroutineScope waits for its children before returning. Cancelling the still-running
        // setEnrollment job, for example after a Failure or a Right result, lets this method
        // return without waiting for it.
        result.flatten().also {
            if (setEnrollmentAsync.isActive && !setEnrollmentAsync.isCompleted) {
                setEnrollmentAsync.cancel()
            }
        }
    }

    /**
     * The protected call reaches the server only as handleTwoFaPreconditions decides. Its outcome
     * is combined with any DeviceDeactivationResult into the Either.
     */
    private suspend fun switchDevice(
        userIdentity: UserIdentity
    ): WaaSResult<Either<EnrollmentResponse, DeviceDeactivationResult?>> = waitingTwoFaConfirmationHandler.handleTwoFaPreconditions(
        userIdentity,
        null,
        object : TwoFaProtectedCall<EnrollmentResponse> {
            // Runs on the IO dispatcher. It sends the FenbeVex id, the enrollment device name, a
            // six-digit PIN type and the current puk.
            override suspend operator fun invoke(): WaaSResult<EnrollmentResponse> =
                withContext(Dispatchers.IO) {
                    val puk = fenbeVexManager.puk
                    twoFactorApi.startTwoFactorDeviceSwitch(
                        EnrollmentRequest(
                            fenbeVexManager.fenbeVexId,
                            deviceData.getEnrollmentDeviceName(),
                            PinType.SIX_DIGIT,
                            puk
                        )
                    )
                }
        }
    )

    /**
     * Queries the status once, then repeats after each one-second delay for as long as the
     * response is a Success with status PENDING. delay is cancellable, so cancelling the caller
     * stops the polling.
     */
    private suspend fun waitEnrollmentFinished(
        enrollmentId: String
    ): WaaSResult<EnrollmentStatusResponse> = withContext(Dispatchers.IO) {

        var enrollmentStatusResult = twoFactorApi.getEnrollmentStatus(enrollmentId)
        while (enrollmentStatusResult is Success &&
            enrollmentStatusResult.data.status == EnrollmentStatus.PENDING) {
            delay(ONE_SECOND_IN_MILLIS)
            enrollmentStatusResult = twoFactorApi.getEnrollmentStatus(enrollmentId)
        }
        val result: WaaSResult<WaaSResult<EnrollmentStatusResponse>> = try {
            // A request failure is wrapped in EnrollmentFailed, which keeps the original error, so
            // callers can tell polling errors apart from other switch failures.
            Success(
                when (enrollmentStatusResult) {
                    is Success -> enrollmentStatusResult
                    is Failure -> Failure(
                        TwoFactorException.SwitchDevice.EnrollmentFailed(enrollmentStatusResult.error)
                    )
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            Failure(WaaSGeneralException(e))
        }
        result.flatten()
    }

    companion object {
        /**
         * Pause between status polls. For example, three PENDING replies in a row add about three
         * seconds before the fourth query.
         */
        private const val ONE_SECOND_IN_MILLIS = 1000L
    }
}
