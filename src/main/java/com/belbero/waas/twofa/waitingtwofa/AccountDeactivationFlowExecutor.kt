/*
 * Runs the account deactivation screens that follow a two-factor login, either when the user has
 * lost the secure device or has forgotten the PIN. Each public entry point opens a confirmation
 * screen, sends it one request over a channel and waits for one response. A confirmed forgot-PIN
 * flow cancels any pending transaction, emails a one-time code and verifies what the user types.
 * Every step is wrapped so that a WaaSException becomes a Failure, other throwables become a
 * WaaSGeneralException Failure, and CancellationException is rethrown. Nested results are then
 * collapsed with flatten, and a later step runs only when the earlier one succeeded.
 */
package com.belbero.waas.twofa.waitingtwofa

import com.belbero.waas.twofa.TwoFactorDeactivationOTPRequestProcess
import com.belbero.waas.twofa.TwoFactorDeactivationOTPVerificationProcess
import com.belbero.waas.twofa.TwoFactorTransactionCanceller
import com.belbero.waas.twofa.UserIdentity
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailActivity
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailActivity.Launcher.Notification
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailActivity.Launcher.Params
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailActivity.Request
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailActivity.Response
import com.belbero.waas.twofa.deactivation.confirmation.ConfirmingTwoFactorDeactivationActivity
import com.belbero.waas.twofa.deactivation.confirmation.ConfirmingTwoFactorDeactivationInfoActivity
import com.belbero.waas.twofa.errorhandling.TwoFactorException
import com.belbero.waas.twofa.service.ValidateOTPResponseDTO
import com.belbero.waas.utils.errorhandling.BadRequestException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just

import java.util.concurrent.CancellationException

/**
 * Holds three screen launchers and three process objects, and keeps no state of its own between
 * calls; the mutable values all live inside sendEmailAndShowCheckYourEmailScreen.
 */
@Suppress("LongParameterList")
internal class AccountDeactivationFlowExecutor(
    private val checkYourEmailActivityLauncher: CheckYourEmailActivity.Launcher,
    private val confirmTwoFaInfoActivityLauncher: ConfirmingTwoFactorDeactivationInfoActivity.Launcher,
    private val confirmingTwoFaDeactivationLauncher: ConfirmingTwoFactorDeactivationActivity.Launcher,
    private val twoFactorDeactivationOTPRequestProcess: TwoFactorDeactivationOTPRequestProcess,
    private val twoFactorDeactivationOtpVerificationProcess: TwoFactorDeactivationOTPVerificationProcess,
    private val twoFactorTransactionCanceller: TwoFactorTransactionCanceller
) {

    /**
     * Returns Success(true) when the user confirms the lost-device information screen and
     * Success(false) when they cancel; a channel or screen failure comes back as a Failure.
     */
    internal suspend fun showHasNoAccessToSecureDevice(): WaaSResult<Boolean> {
        // use closes the channel once the block returns or throws, so each call opens a fresh
        // screen session.
        return confirmingTwoFaDeactivationLauncher.launch().use { channel ->
            channel.send(ConfirmingTwoFactorDeactivationActivity.Request.ShowLostDeviceInfo)
            val received: WaaSResult<ConfirmingTwoFactorDeactivationActivity.Response> = try {
                Success(channel.receive())
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                // Rethrowing keeps coroutine cancellation working; wrapping it in a Failure would
                // let a cancelled caller go on as if it had merely failed.
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            // The when over the two response types has no else branch, so adding a response type
            // makes this fail to compile until it is handled here.
            val result: WaaSResult<WaaSResult<Boolean>> = try {
                Success(
                    when (received) {
                        is Success -> when (received.data) {
                            is ConfirmingTwoFactorDeactivationActivity.Response.Cancel -> received.just(false)
                            is ConfirmingTwoFactorDeactivationActivity.Response.Confirm -> received.just(true)
                        }
                        is Failure -> received
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            // Collapses the nested result, so a failed receive and a failed mapping both end up as
            // a single Failure.
            result.flatten()
        }
    }

    /**
     * Same pattern as the lost-device screen, but a Confirm goes straight on to the full
     * deactivation flow instead of returning a flag.
     */
    internal suspend fun executeForgotPinFlow(
        userIdentity: UserIdentity,
        transactionId: String?,
        loginSession: String?
    ): WaaSResult<DeviceDeactivationResult?> {
        // The confirmation channel stays open while the whole deactivation flow, including the
        // email screen, runs inside this block.
        return confirmingTwoFaDeactivationLauncher.launch().use { channel ->
            channel.send(ConfirmingTwoFactorDeactivationActivity.Request.ShowForgotPinInfo)
            val received: WaaSResult<ConfirmingTwoFactorDeactivationActivity.Response> = try {
                Success(channel.receive())
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            // Cancel ends the flow through just with TwoFaConfirmation.Cancelled, without any
            // server call.
            val result: WaaSResult<WaaSResult<DeviceDeactivationResult?>> = try {
                Success(
                    when (received) {
                        is Success -> when (received.data) {
                            is ConfirmingTwoFactorDeactivationActivity.Response.Cancel ->
                                received.just(TwoFactorException.TwoFaConfirmation.Cancelled)
                            is ConfirmingTwoFactorDeactivationActivity.Response.Confirm ->
                                cancelTwoFaTransactionAndStartDeactivationFlow(userIdentity, transactionId, loginSession)
                        }
                        is Failure -> received
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            result.flatten()
        }
    }

    /**
     * The order is: cancel any pending transaction, then run the email/OTP screen, then try to
     * recover from known OTP errors. Only the email step and the recovery can change the returned
     * value.
     */
    internal suspend fun cancelTwoFaTransactionAndStartDeactivationFlow(
        userIdentity: UserIdentity,
        transactionId: String?,
        loginSession: String?
    ): WaaSResult<DeviceDeactivationResult?> {
        // Wrapping a plain value cannot throw, so this is always Success(transactionId); the catch
        // branches only keep the shape of the other steps.
        val transactionIdResult: WaaSResult<String?> = try {
            Success(transactionId)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // The outcome of cancelling a pending transaction is ignored; the flow goes on either way
        val cancellationResult: WaaSResult<WaaSResult<Unit>> = try {
            Success(
                when (transactionIdResult) {
                    is Success -> {
                        val pendingTransactionId = transactionIdResult.data
                        // Null only when the id is null or empty; for example, with transactionId
                        // "" no cancel request is made and the flow goes directly to the email
                        // step.
                        val pendingTransaction: WaaSResult<String?>? =
                            when (val checked: WaaSResult<String?> = transactionIdResult.just(pendingTransactionId)) {
                                is Success -> checked.takeIf { !pendingTransactionId.isNullOrEmpty() }
                                is Failure -> checked
                            }
                        // The canceller receives the non-null id; its result is flattened here but
                        // never assigned.
                        if (pendingTransaction != null) {
                            val cancelled = try {
                                Success(
                                    when (pendingTransaction) {
                                        is Success -> Success(
                                            pendingTransaction.data?.let {
                                                twoFactorTransactionCanceller.execute(userIdentity, it)
                                            }
                                        )
                                        is Failure -> pendingTransaction
                                    }
                                )
                            } catch (e: WaaSException) {
                                Failure(e)
                            } catch (e: Throwable) {
                                if (e is CancellationException) throw e
                                Failure(WaaSGeneralException(e))
                            }
                            cancelled.flatten()
                        }
                        // The step always reports Success(Unit) here, whether or not a
                        // cancellation was attempted or succeeded.
                        transactionIdResult.just(Unit)
                    }
                    is Failure -> transactionIdResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // Because the step above always succeeds, the Failure branch below is kept for shape
        // rather than reached by the shown code.
        val cancellationOutcome = cancellationResult.flatten()
        // Starts the email screen with no pending error, so its first pass requests a new OTP.
        val emailResult: WaaSResult<WaaSResult<DeviceDeactivationResult?>> = try {
            Success(
                when (cancellationOutcome) {
                    is Success -> sendEmailAndShowCheckYourEmailScreen(userIdentity, loginSession, null, null)
                    is Failure -> cancellationOutcome
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        val emailOutcome = emailResult.flatten()
        // A successful result passes through unchanged; any failure is handed to
        // handleCancellationError, which may reopen the screen with an error message.
        val result: WaaSResult<WaaSResult<DeviceDeactivationResult?>> = try {
            Success(
                when (emailOutcome) {
                    is Success -> emailOutcome
                    is Failure -> handleCancellationError(emailOutcome.error, userIdentity, loginSession, null)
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
     * Retries the email screen only for a BadRequestException whose error code asNotification
     * recognises; anything else is returned as the same Failure. For example, a wrong code gives
     * EOTP_002_OTP_INVALID, then OTP_NOT_VALID, and the screen reopens showing that error.
     */
    private suspend fun handleCancellationError(
        error: WaaSException,
        userIdentity: UserIdentity,
        loginSession: String?,
        code: String?
    ): WaaSResult<DeviceDeactivationResult?> {
        // Any break in the safe-call chain, or an unknown code, gives null and ends the retry
        // chain with the original error.
        val notification = (error as? BadRequestException)?.standardErrorBody?.error?.code?.asNotification()
            ?: return Failure(error)
        // Because the error request is non-null, the reopened screen shows the error and waits for
        // input instead of sending another email.
        val emailResult = sendEmailAndShowCheckYourEmailScreen(
            userIdentity,
            loginSession,
            Request.ShowError(Params(code, notification)),
            notification
        )
        // Known OTP errors are shown to the user, who may then try again
        val result: WaaSResult<WaaSResult<DeviceDeactivationResult?>> = try {
            // Recurses on each new failure, passing the same code along, so the loop ends only on
            // success or on an error that does not map to a notification.
            Success(
                when (emailResult) {
                    is Success -> emailResult
                    is Failure -> handleCancellationError(emailResult.error, userIdentity, loginSession, code)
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
     * Opens the check-your-email screen, gets an OTP emailed, loops on resend requests, and then
     * verifies the entered code. On success it shows the info screen and returns the redirect
     * data.
     */
    private suspend fun sendEmailAndShowCheckYourEmailScreen(
        userIdentity: UserIdentity,
        loginSession: String?,
        exceptionRequest: Request.ShowError?,
        exceptionMessage: Notification?
    ): WaaSResult<DeviceDeactivationResult?> {
        // Used only as a flag saying that the first pass shows an error instead of requesting a
        // code; the message actually sent is rebuilt from exceptionMessage and otpCode.
        var errorRequest = exceptionRequest
        // Starts empty on every call, because each retry calls this method again, and is set only
        // when a Confirm response arrives.
        var otpCode = ""
        // Launching with the user identity opens a new screen each call; the previous one was
        // closed by use when that call returned.
        return checkYourEmailActivityLauncher.launch(userIdentity).use { channel ->
            var received: WaaSResult<Response>
            // Runs at least once; it repeats only while a response arrives and that response is
            // ResendEmail.
            do {
                // While an error is pending it is shown again instead of requesting a new code
                val prepared: WaaSResult<Unit?> = if (errorRequest != null) {
                    try {
                        // If exceptionMessage is null, nothing is sent and the result is
                        // Success(null), so the loop still waits for a response.
                        Success(exceptionMessage?.let { channel.send(Request.ShowError(Params(otpCode, it))) })
                    } catch (e: WaaSException) {
                        Failure(e)
                    } catch (e: Throwable) {
                        if (e is CancellationException) throw e
                        Failure(WaaSGeneralException(e))
                    }
                } else {
                    // Shows progress, asks the server for a deactivation OTP, and only after that
                    // succeeds tells the screen the email was sent.
                    val progressShown: WaaSResult<Unit> = try {
                        Success(channel.send(Request.ShowProgress))
                    } catch (e: WaaSException) {
                        Failure(e)
                    } catch (e: Throwable) {
                        if (e is CancellationException) throw e
                        Failure(WaaSGeneralException(e))
                    }
                    val otpRequestResult: WaaSResult<WaaSResult<Unit>> = try {
                        Success(
                            when (progressShown) {
                                is Success -> twoFactorDeactivationOTPRequestProcess.execute(userIdentity)
                                is Failure -> progressShown
                            }
                        )
                    } catch (e: WaaSException) {
                        Failure(e)
                    } catch (e: Throwable) {
                        if (e is CancellationException) throw e
                        Failure(WaaSGeneralException(e))
                    }
                    val otpRequested = otpRequestResult.flatten()
                    // On failure, such as a resend that comes too early, the failure becomes
                    // prepared and skips the receive below.
                    if (otpRequested is Success) {
                        channel.send(Request.ShowAnEmailIsSent)
                    }
                    otpRequested
                }
                // The screen is read only when preparation succeeded, so a failed OTP request
                // leaves the loop without waiting for user input.
                val receivedResult: WaaSResult<WaaSResult<Response>> = try {
                    Success(
                        when (prepared) {
                            is Success -> Success(channel.receive())
                            is Failure -> prepared
                        }
                    )
                } catch (e: WaaSException) {
                    Failure(e)
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    Failure(WaaSGeneralException(e))
                }
                received = receivedResult.flatten()
                // Clearing the error after any successful response means a following ResendEmail
                // requests a new OTP instead of showing the old error again.
                if (received is Success) {
                    errorRequest = null
                }
            } while (received is Success && received.data is Response.ResendEmail)

            // After the loop, a Success holds Confirm or Close: Close returns
            // TwoFaConfirmation.Cancelled, and a failure is returned as is for the caller to
            // handle.
            val result: WaaSResult<WaaSResult<DeviceDeactivationResult?>> = try {
                Success(
                    when (received) {
                        is Success -> when (val response = received.data) {
                            is Response.Confirm -> {
                                // The entered code is kept before verification. It is read again
                                // only if this same call sends ShowError later, which its loop no
                                // longer does.
                                otpCode = response.code
                                channel.send(Request.ShowProgress)
                                val otpValidationResult: WaaSResult<ValidateOTPResponseDTO?> =
                                    twoFactorDeactivationOtpVerificationProcess.execute(
                                        response.code,
                                        userIdentity,
                                        loginSession
                                    )
                                val deactivationResult: WaaSResult<WaaSResult<DeviceDeactivationResult?>> = try {
                                    Success(
                                        when (otpValidationResult) {
                                            is Success -> {
                                                val dto = otpValidationResult.data
                                                // Shows the deactivation-confirmed info screen and
                                                // waits for one response, whose content is ignored,
                                                // before the result is returned.
                                                confirmTwoFaInfoActivityLauncher.launch().use { infoChannel ->
                                                    infoChannel.receive()
                                                }
                                                // A null DTO from verification gives Success(null);
                                                // otherwise its redirectUri and qrAuthFlow are
                                                // copied into a DeviceDeactivationResult.
                                                Success(
                                                    dto?.let {
                                                        DeviceDeactivationResult(it.redirectUri, it.qrAuthFlow)
                                                    }
                                                )
                                            }
                                            is Failure -> otpValidationResult
                                        }
                                    )
                                } catch (e: WaaSException) {
                                    Failure(e)
                                } catch (e: Throwable) {
                                    if (e is CancellationException) throw e
                                    Failure(WaaSGeneralException(e))
                                }
                                deactivationResult.flatten()
                            }
                            is Response.Close -> received.just(TwoFactorException.TwoFaConfirmation.Cancelled)
                            is Response.ResendEmail -> throw IllegalStateException("Can not reach to this point")
                        }
                        is Failure -> received
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            result.flatten()
        }
    }

    /**
     * Maps the four OTP error codes handled here to screen notifications; any other code, or null,
     * gives null, which stops the retry in handleCancellationError.
     */
    private fun String?.asNotification(): Notification? {
        return when (
            this
        ) {
            "EOTP_002_OTP_INVALID" -> Notification.OTP_NOT_VALID
            "EOTP_003_OTP_EXPIRED" -> Notification.OTP_EXPIRED
            "EOTP_006_OTP_RESENT_TOO_EARLY" -> Notification.NEW_OTP_REQUESTED_TOO_EARLY
            "EOTP_004_FAILURE_LIMIT_REACHED" -> Notification.FAILURE_LIMIT_REACHED
            else -> null
        }
    }
}
