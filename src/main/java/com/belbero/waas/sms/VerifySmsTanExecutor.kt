/*
 * Runs an SMS TAN verification screen for one phone number, reading the user's actions from a
 * message channel and answering each with UI requests and SMS TAN API calls. handleResponse picks
 * the path for each action. The OTP and resend paths send progress, error and button requests,
 * then wait for the next action and call handleResponse again, so the dialog loops until the OTP
 * is accepted, the user picks another method, or an unrecovered failure ends it. Each step is
 * chained with the local result helpers below, which skip later steps after a Failure and turn
 * thrown exceptions into a Failure while letting cancellation through.
 */
package com.belbero.waas.sms

import com.belbero.waas.sms.verifyscreen.ErrorText
import com.belbero.waas.sms.verifyscreen.SmsTanVerifyActivity
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSHttpException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.messenger.MessageChannel
import java.util.concurrent.CancellationException

/**
 * Resend requests run inside the timer's protect block, and the timer is started with the HTTP
 * error when the server says a resend is not yet available.
 */
internal class VerifySmsTanExecutor(
    private val smsTanVerifyScreen: SmsTanVerifyActivity.Screen,
    private val smsTanApi: SmsTanApi,
    private val timer: VerifyOtpTimer
) {

    /**
     * Waits for the screen's first response, and the returned result is the outcome of the whole
     * recursive dialog; use closes the channel once that outcome is known.
     */
    suspend fun execute(phoneNumber: String): WaaSResult<Unit> =
        smsTanVerifyScreen.launch(phoneNumber).use { channel ->
            handleResponse(phoneNumber, channel, channel.receive())
        }

    /**
     * ChooseAnotherMethod is the only case that ends here without another round, returning a
     * Cancelled failure; the other two branches receive a further response and come back to this
     * method.
     */
    private suspend fun handleResponse(
        phoneNumber: String,
        channel: MessageChannel<SmsTanVerifyActivity.Request, SmsTanVerifyActivity.Response>,
        response: SmsTanVerifyActivity.Response
    ): WaaSResult<Unit> =
        when (response) {
            is SmsTanVerifyActivity.Response.ChooseAnotherMethod -> Failure(SmsTanException.Cancelled)
            is SmsTanVerifyActivity.Response.HandleOtp -> handleOtp(channel, phoneNumber, response)
            is SmsTanVerifyActivity.Response.ResendSms -> resendSms(phoneNumber, channel)
        }

    /**
     * The old error is hidden before the API call. The progress indicator is hidden only after a
     * successful verification, which then ends the dialog with Success. For the three OTP codes
     * listed, the failure is recovered: progress is hidden, the error text with the same name is
     * shown, and the next response is handled. ErrorText.valueOf throws if no constant has that
     * name; catchAsResult turns that into a Failure. Any other error, including one that is not an
     * HTTP error, is returned unchanged.
     */
    private suspend fun handleOtp(
        channel: MessageChannel<SmsTanVerifyActivity.Request, SmsTanVerifyActivity.Response>,
        phoneNumber: String,
        response: SmsTanVerifyActivity.Response.HandleOtp
    ): WaaSResult<Unit> =
        showProgress(channel)
            .justSuspendThen { hideError(channel) }
            .justSuspendThen { smsTanApi.verifyOtp(VerifyOtpRequestDTO(phoneNumber, response.otp)) }
            .justSuspendThen { hideProgress(channel) }
            .recoverWith { failure ->
                when (val code = (failure.error as? WaaSHttpException)?.standardErrorBody?.error?.code) {
                    "BARMER_ID_SMS_TAN_OTP_INVALID",
                    "BARMER_ID_SMS_TAN_OTP_EXPIRED",
                    "BARMER_ID_SMS_TAN_OTP_INVALIDATED" ->
                        hideProgress(channel)
                            .justSuspendThen { showError(channel, ErrorText.valueOf(code)) }
                            .justSuspendThen { Success(channel.receive()) }
                            .justSuspendThen { nextResponse -> handleResponse(phoneNumber, channel, nextResponse) }

                    else -> failure.just(failure.error)
                }
            }

    private suspend fun resendSms(
        phoneNumber: String,
        channel: MessageChannel<SmsTanVerifyActivity.Request, SmsTanVerifyActivity.Response>
    ): WaaSResult<Unit> =
        timer
            .protect {
                // The resend button stays disabled while the request runs and is re-enabled only
                // after it succeeds. The error is hidden only after that.
                disableResendButton(channel)
                    .justSuspendThen { smsTanApi.resendOtpSms(ResendSmsRequestDTO(phoneNumber)) }
                    .justSuspendThen { enableResendButton(channel) }
                    .justSuspendThen { hideError(channel) }
            }
            .recoverWith { failure ->
                val httpException = failure.error as? WaaSHttpException
                // Only the "resend not available yet" code is recovered; every other failure skips
                // the receive below and ends the dialog.
                when {
                    httpException != null &&
                        httpException.standardErrorBody?.error?.code == "BARMER_ID_SMS_TAN_OTP_RESEND_NOT_AVAILABLE_YET" ->
                        timer.start(httpException)
                            .justSuspendThen { enableResendButton(channel) }
                            .justSuspendThen {
                                // The shown error uses the ErrorText constant named after the same
                                // server code.
                                showError(channel, ErrorText.BARMER_ID_SMS_TAN_OTP_RESEND_NOT_AVAILABLE_YET)
                            }

                    else -> failure.just(failure.error)
                }
            }
            .justSuspendThen { Success(channel.receive()) }
            .justSuspendThen { nextResponse -> handleResponse(phoneNumber, channel, nextResponse) }

    /**
     * Each UI helper sends one request over the channel and reports the outcome as a WaaSResult
     * through executeSend.
     */
    private suspend fun disableResendButton(channel: MessageChannel<SmsTanVerifyActivity.Request, SmsTanVerifyActivity.Response>) =
        channel.executeSend(SmsTanVerifyActivity.Request.DisableResendButton)

    private suspend fun enableResendButton(channel: MessageChannel<SmsTanVerifyActivity.Request, SmsTanVerifyActivity.Response>) =
        channel.executeSend(SmsTanVerifyActivity.Request.EnableResendButton)

    private suspend fun showProgress(channel: MessageChannel<SmsTanVerifyActivity.Request, SmsTanVerifyActivity.Response>) =
        channel.executeSend(SmsTanVerifyActivity.Request.ShowProgress)

    private suspend fun hideProgress(channel: MessageChannel<SmsTanVerifyActivity.Request, SmsTanVerifyActivity.Response>) =
        channel.executeSend(SmsTanVerifyActivity.Request.HideProgress)

    private suspend fun hideError(channel: MessageChannel<SmsTanVerifyActivity.Request, SmsTanVerifyActivity.Response>) =
        channel.executeSend(SmsTanVerifyActivity.Request.HideError)

    private suspend fun showError(
        channel: MessageChannel<SmsTanVerifyActivity.Request, SmsTanVerifyActivity.Response>,
        errorText: ErrorText
    ) =
        channel.executeSend(SmsTanVerifyActivity.Request.ShowError(errorText))

    /**
     * A WaaSException from send is kept as it is, and any other throwable is wrapped in
     * WaaSGeneralException. CancellationException is rethrown so that coroutine cancellation ends
     * the call instead of becoming a Failure.
     */
    private suspend fun MessageChannel<SmsTanVerifyActivity.Request, SmsTanVerifyActivity.Response>.executeSend(request: SmsTanVerifyActivity.Request): WaaSResult<Unit> =
        try {
            send(request)
            Success(Unit)
        } catch (waaSException: WaaSException) {
            Failure(waaSException)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            Failure(WaaSGeneralException(throwable))
        }
}

// Runs the block and turns thrown exceptions into a Failure; cancellation is passed on.
private inline fun <T> catchAsResult(block: () -> T): WaaSResult<T> =
    try {
        Success(block())
    } catch (waaSException: WaaSException) {
        Failure(waaSException)
    } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        Failure(WaaSGeneralException(throwable))
    }

// Continues with the block on success, keeps the failure otherwise.
private inline fun <T, R> WaaSResult<T>.justSuspendThen(block: (T) -> WaaSResult<R>): WaaSResult<R> =
    catchAsResult {
        // Being inline lets the block call suspend functions of the enclosing suspend method.
        // Exceptions thrown by the block become a Failure, and flatten merges the nested result,
        // so a Failure from either source skips later steps.
        when (this) {
            is Success -> block(data)
            is Failure -> this
        }
    }.flatten()

// Keeps a success, replaces a failure with the result of the block.
private inline fun <T> WaaSResult<T>.recoverWith(block: (Failure) -> WaaSResult<T>): WaaSResult<T> =
    catchAsResult {
        // A Failure returned by the block, or one caught from it, replaces the original failure. A
        // Success passes through without calling the block.
        when (this) {
            is Success -> this
            is Failure -> block(this)
        }
    }.flatten()
