/*
 * Drives the SMS-TAN intro screen and returns the phone number an OTP SMS was sent to. execute
 * opens the screen and waits for the user's first choice. handleResponse turns a request into
 * requestSms and a different-method choice into a Cancelled failure. requestSms wraps the API call
 * in progress and failure messages to the screen. On an error it shows the failure state and waits
 * for the next choice, so retries repeat until success or cancellation. The private result helpers
 * chain steps so that a thrown exception becomes a Failure and skips the later steps.
 */
package com.belbero.waas.sms

import com.belbero.waas.sms.infoscreen.SmsTanIntroActivity
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSHttpException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.messenger.MessageChannel
import java.util.concurrent.CancellationException

/**
 * Holds only the screen launcher and the API; each execute call opens its own channel, so no state
 * is kept between calls.
 */
internal class SendSmsTanExecutor(
    private val smsTanInfoScreen: SmsTanIntroActivity.Screen,
    private val smsTanApi: SmsTanApi,
) {
    suspend fun execute(): WaaSResult<String> {
        // use closes the channel once a result is returned, including after any retries, because
        // they all run inside this block.
        smsTanInfoScreen.launch().use { messageChannel ->
            val response = messageChannel.receive()

            return handleResponse(response, messageChannel)
        }
    }

    /**
     * Progress is shown and any earlier failure hidden before the network call. The phone is
     * carried through hideProgress by mapping its Unit result back to the phone. Any failing step
     * skips the rest and lands in recoverCatching.
     */
    private suspend fun requestSms(
        messageChannel: MessageChannel<SmsTanIntroActivity.Request, SmsTanIntroActivity.Response>,
    ): WaaSResult<String> = showProgress(messageChannel)
        .flatMapCatching { hideFailure(messageChannel) }
        .flatMapCatching { smsTanApi.sendOtpSms() }
        .mapCatching { it.phone }
        .flatMapCatching { phone -> hideProgress(messageChannel).mapCatching { phone } }
        .recoverCatching { error ->
            val standardErrorBody = (error as? WaaSHttpException)?.standardErrorBody
            // An already-sent OTP counts as success: the phone number from the error body is
            // returned instead of showing the failure state.
            if (standardErrorBody?.error?.code == "BARMER_ID_SMS_TAN_OTP_ALREADY_SENT") {
                // The phone number of the already sent SMS is carried in the error's action
                return@recoverCatching catchingWaaS { standardErrorBody?.action }
                    .flatMapCatching { action ->
                        action?.let { Success(it) }
                            ?: Failure(WaaSGeneralException(KotlinNullPointerException("Phone number in action is missing")))
                    }
            }

            // Any other error shows the failure state, waits for the user's next response and
            // feeds it to handleResponse. A RequestSms then recurses into requestSms, and
            // ChooseDifferentMethod ends with Cancelled.
            hideProgress(messageChannel)
                .flatMapCatching { showFailure(messageChannel) }
                .mapCatching { messageChannel.receive() }
                .flatMapCatching { response ->
                    hideFailure(messageChannel).flatMapCatching { handleResponse(response, messageChannel) }
                }
        }

    /**
     * The when has no else branch, so a new Response subtype must be given a branch here.
     */
    private suspend fun handleResponse(
        response: SmsTanIntroActivity.Response,
        messageChannel: MessageChannel<SmsTanIntroActivity.Request, SmsTanIntroActivity.Response>,
    ): WaaSResult<String> = when (response) {
        is SmsTanIntroActivity.Response.RequestSms -> requestSms(messageChannel)
        is SmsTanIntroActivity.Response.ChooseDifferentMethod -> Failure(SmsTanException.Cancelled)
    }

    private suspend fun hideProgress(
        messageChannel: MessageChannel<SmsTanIntroActivity.Request, SmsTanIntroActivity.Response>,
    ): WaaSResult<Unit> = messageChannel.executeSend(SmsTanIntroActivity.Request.HideProgress)

    private suspend fun showProgress(
        messageChannel: MessageChannel<SmsTanIntroActivity.Request, SmsTanIntroActivity.Response>,
    ): WaaSResult<Unit> = messageChannel.executeSend(SmsTanIntroActivity.Request.ShowProgress)

    private suspend fun hideFailure(
        messageChannel: MessageChannel<SmsTanIntroActivity.Request, SmsTanIntroActivity.Response>,
    ): WaaSResult<Unit> = messageChannel.executeSend(SmsTanIntroActivity.Request.HideFailure)

    private suspend fun showFailure(
        messageChannel: MessageChannel<SmsTanIntroActivity.Request, SmsTanIntroActivity.Response>,
    ): WaaSResult<Unit> = messageChannel.executeSend(SmsTanIntroActivity.Request.ShowFailure)

    /**
     * All four screen messages go through here, so a send that throws yields a Failure the chain
     * can recover from.
     */
    private suspend fun MessageChannel<SmsTanIntroActivity.Request, SmsTanIntroActivity.Response>.executeSend(
        request: SmsTanIntroActivity.Request,
    ): WaaSResult<Unit> = catchingWaaS { send(request) }
}

// Runs the block and wraps its value; WaaS errors become failures, other errors are wrapped,
// cancellation is passed on.
private inline fun <T> catchingWaaS(block: () -> T): WaaSResult<T> =
    try {
        Success(block())
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // Rethrowing keeps a cancelled coroutine from becoming a Failure that recoverCatching
        // would answer by showing the failure screen.
        if (e is CancellationException) {
            throw e
        }
        Failure(WaaSGeneralException(e))
    }

/**
 * catchingWaaS yields a result of a result. flatten collapses it, so the block's own Failure and a
 * thrown exception look the same to the caller. A Failure input is passed through and block is not
 * run.
 */
private inline fun <T, R> WaaSResult<T>.flatMapCatching(block: (T) -> WaaSResult<R>): WaaSResult<R> =
    catchingWaaS {
        when (this) {
            is Success -> block(data)
            is Failure -> this
        }
    }.flatten()

/**
 * Like flatMapCatching but for plain values. An exception from block, such as the receive in
 * requestSms, becomes a Failure.
 */
private inline fun <T, R> WaaSResult<T>.mapCatching(block: (T) -> R): WaaSResult<R> =
    catchingWaaS {
        when (this) {
            is Success -> Success(block(data))
            is Failure -> this
        }
    }.flatten()

/**
 * Runs block only on Failure; an exception thrown inside the recovery is captured too instead of
 * escaping.
 */
private inline fun <T> WaaSResult<T>.recoverCatching(block: (WaaSException) -> WaaSResult<T>): WaaSResult<T> =
    catchingWaaS {
        when (this) {
            is Success -> this
            is Failure -> block(error)
        }
    }.flatten()
