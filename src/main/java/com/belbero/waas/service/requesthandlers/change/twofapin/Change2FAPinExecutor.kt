/*
 * Runs a change of the second-factor PIN for a ServiceCommand.Change2FAPin while an in-progress
 * screen is shown, then hands the outcome to the ResponseHandler. execute connects through
 * TwoFactorController and calls changePin, which chains steps on WaaSResult values: the PIN
 * change, a user-activity event, an optional success screen and, on failure, an error screen that
 * can restart the whole chain on the same connection. In each step, thrown errors become Failure
 * values, while coroutine cancellation is rethrown. The success and error screens are bridged to
 * suspension through their launcher listeners.
 */
package com.belbero.waas.service.requesthandlers.change.twofapin

import android.content.Context
import com.belbero.waas.ChangePinErrorLauncher
import com.belbero.waas.ChangePinSuccessLauncher
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.command.ServiceCommand
import com.belbero.waas.service.handleBy
import com.belbero.waas.service.response.Operation
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.TwoFactorPinChangeResult
import com.belbero.waas.useractivity.UserActivityEvent
import com.belbero.waas.useractivity.UserActivityService
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class Change2FAPinExecutor(
    private val twoFactorController: TwoFactorController,
    private val userActivityService: UserActivityService,
    private val inProgressActivityLauncher: InProgressActivityLauncher,
    private val responseHandler: ResponseHandler,
    private val context: Context,
    private val changePinSuccessLauncher: ChangePinSuccessLauncher,
    private val changePinErrorLauncher: ChangePinErrorLauncher
) {
    /**
     * A success is reported to the handler as the message "2FA PIN is changed", and a failure
     * passes through with its error.
     */
    suspend fun execute(command: ServiceCommand.Change2FAPin) {
        // Launched before connecting so the screen also covers the connect call; the finally block
        // below closes it.
        val inProgressActivity = inProgressActivityLauncher.launch()

        try {
            // An exception thrown by connect, or by the change call inside changePin, is not
            // caught here. It leaves execute without reaching the response handler, after the
            // finally block runs.
            val connection = twoFactorController.connect()
            val changeResult = changePin(command, connection)

            val messageResult: WaaSResult<WaaSResult<String>> = try {
                Success(
                    when (changeResult) {
                        is Success -> Success("2FA PIN is changed")
                        is Failure -> changeResult
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine stops instead of reporting a general
                // failure; kotlinx.coroutines uses this exception type on the JVM.
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }

            // flatten collapses the nested result, so a caught exception and a failed change reach
            // the handler in the same form.
            messageResult.flatten()
                .handleBy(responseHandler, Operation.CHANGE_2FA_PIN)
        } finally {
            // Runs on success, failure and cancellation alike, so the in-progress screen is closed
            // in each case.
            inProgressActivity.finish()
        }
    }

    /**
     * Returns Success only after the change succeeds and, for withUi commands, the user
     * acknowledges the success screen. Each retry chosen on the error screen calls this method
     * again, with no bound on the number of retries, and the retry's result replaces the earlier
     * failure.
     */
    private suspend fun changePin(
        command: ServiceCommand.Change2FAPin,
        connection: TwoFactorController.Connection
    ): WaaSResult<Unit> {
        // Traced example: Failed(error) becomes Failure(error), skips the event and the success
        // screen, and reaches the error branch below.
        val changeResult = connection.change2FAPin().toWaaSResult()

        // Each step below turns thrown errors into failures, except cancellation
        val notifyResult: WaaSResult<WaaSResult<Unit>> = try {
            Success(
                when (changeResult) {
                    is Success -> changeResult.also { userActivityService.sendUserActivity(UserActivityEvent.SECURITY_DEVICE_PIN_CHANGED) }
                    is Failure -> changeResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // The activity event is sent only after a successful change. If sending it fails, the
        // change is still reported as successful.
        val notified = notifyResult.flatten()

        // A Failure here comes either from the change or from sending the event; both skip the
        // success screen and lead to the same error handling.
        val successResult: WaaSResult<WaaSResult<Unit>> = try {
            Success(
                when (notified) {
                    is Success -> {
                        // Without UI, the success screen is skipped and the step succeeds at once.
                        if (command.withUi) {
                            // Suspends until the user acknowledges the screen.
                            launchSuccess()
                        }
                        Success(Unit)
                    }
                    is Failure -> notified
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        val shown = successResult.flatten()

        val result: WaaSResult<WaaSResult<Unit>> = try {
            Success(
                when (shown) {
                    is Success -> shown
                    is Failure -> {
                        // A failure whose error code equals ENROLMENT_CANCEL_ERROR_CODE skips the
                        // error screen and is returned without a retry offer.
                        if (shown.error.errorCode.code == ENROLMENT_CANCEL_ERROR_CODE) {
                            shown.just(Unit)
                        } else {
                            // Retry the whole change when the user asks for it on the error screen
                            val retryResult: WaaSResult<WaaSResult<Unit>> = try {
                                Success(
                                    when (val errorResult = launchError()) {
                                        is Success -> changePin(command, connection)
                                        is Failure -> errorResult
                                    }
                                )
                            } catch (e: WaaSException) {
                                Failure(e)
                            } catch (e: Throwable) {
                                if (e is CancellationException) throw e
                                Failure(WaaSGeneralException(e))
                            }
                            retryResult.flatten()
                        }
                    }
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

        return result.flatten()
    }

    /**
     * Maps the controller's result type onto WaaSResult so it can enter the chain; a Failed result
     * keeps its own error.
     */
    private fun TwoFactorPinChangeResult.toWaaSResult(): WaaSResult<Unit> {
        return when (this) {
            is TwoFactorPinChangeResult.Changed -> Success(Unit)
            is TwoFactorPinChangeResult.Failed -> Failure(error)
        }
    }

    private suspend fun launchSuccess() {
        // The isActive check stops a late or repeated acknowledgement from resuming a coroutine
        // that was cancelled or already resumed.
        suspendCancellableCoroutine<Unit> { continuation ->
            changePinSuccessLauncher.launch(
                context = context,
                listener = object : ChangePinSuccessLauncher.Listener {
                    override fun successAcknowledged() {
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    }
                }
            )
        }
    }

    /**
     * Returns Success when the user taps retry. Cancel resumes with
     * UserException.ChangePinFlow.CanceledByUser, which the catches below turn into a Failure,
     * wrapped in WaaSGeneralException if it is not a WaaSException.
     */
    private suspend fun launchError(): WaaSResult<Unit> {
        return try {
            suspendCancellableCoroutine<Unit> { continuation ->
                changePinErrorLauncher.launch(
                    context = context,
                    listener = object : ChangePinErrorLauncher.Listener {
                        override fun retry() {
                            if (continuation.isActive) {
                                continuation.resume(Unit)
                            }
                        }

                        override fun cancel() {
                            if (continuation.isActive) {
                                continuation.resumeWithException(UserException.ChangePinFlow.CanceledByUser)
                            }
                        }
                    }
                )
            }
            Success(Unit)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Cancellation of the waiting coroutine, such as when the caller is cancelled, is
            // rethrown rather than turned into a Failure.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
    }

    companion object {
        /**
         * Compared against errorCode.code of a failed step in changePin.
         */
        const val ENROLMENT_CANCEL_ERROR_CODE = "WAASTFAEN003"
    }
}
