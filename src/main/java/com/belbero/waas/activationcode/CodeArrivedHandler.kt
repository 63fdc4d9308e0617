/*
 * Shows the code-arrived screen, suspends until the user answers, and turns that answer into a
 * WaaSResult<ActivationCodeResponse>. codeArrived waits for the user before handling the answer,
 * so the service is contacted only after a resend is chosen. A resend is mapped in two stages:
 * first to Succeeded or the service's error, then that error to a Cancelled response or a general
 * exception. Coroutine cancellation is rethrown rather than wrapped, so it still stops the caller.
 */
package com.belbero.waas.activationcode

import android.content.Context

import com.belbero.waas.activationcode.ActivationCodeArrivedScreen.ChannelListener
import com.belbero.waas.activationcode.ActivationCodeArrivedScreen.Response
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSHttpException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten

import java.util.concurrent.CancellationException

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

internal class CodeArrivedHandler(
    private val context: Context,
    private val codeRequestScreen: ActivationCodeArrivedScreen,
    private val activationCodeService: ActivationCodeService,
) {
    suspend fun codeArrived(): WaaSResult<ActivationCodeResponse> {
        val response = awaitUserAction()
        return handleResponse(response)
    }

    private suspend fun awaitUserAction(): Response {
        // The screen's listener resumes this coroutine with the user's answer; until then it stays
        // suspended, with no timeout here.
        return suspendCancellableCoroutine { continuation ->
            codeRequestScreen.launchCodeArrivedScreen(context, object : ChannelListener {
                override fun onChannelResponse(response: Response) {
                    continuation.resume(response)
                }
            })
        }
    }

    private suspend fun handleResponse(response: Response): WaaSResult<ActivationCodeResponse> {
        return when (response) {
            Response.ResendActivationCode -> requestActivationCode()
            // Choosing another method is a Failure with ActivationCodeException.Cancelled, unlike
            // a failed resend, which returns Cancelled inside Success.
            Response.TryOtherMethod -> Failure(ActivationCodeException.Cancelled)
            // No service call is made on confirm; the screen's answer alone yields Succeeded.
            Response.ConfirmActivationCode -> Success(ActivationCodeResponse.Succeeded)
        }
    }

    /**
     * A successful resend yields Succeeded, while a failed request yields Success(Cancelled)
     * instead of passing the request's error on, unless an already sent code comes without an
     * action.
     */
    private suspend fun requestActivationCode(): WaaSResult<ActivationCodeResponse> {
        val requestResult = activationCodeService.requestActivationCode()
        // The outer Success lets flatten merge this result with the catch branches, so a service
        // Failure(error) becomes mappedResult Failure(error).
        val mappedResult: WaaSResult<ActivationCodeResponse> = try {
            Success(
                when (requestResult) {
                    is Success -> Success(ActivationCodeResponse.Succeeded)
                    is Failure -> requestResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Rethrown so that cancelling the coroutine is not turned into a WaaSGeneralException.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()

        return try {
            Success(
                when (mappedResult) {
                    is Success -> mappedResult
                    is Failure -> {
                        val standardErrorBody = (mappedResult.error as? WaaSHttpException)?.standardErrorBody
                        // Only an HTTP error whose standard body carries this code is examined
                        // further; a non-HTTP error or a missing body goes to the else branch.
                        if (standardErrorBody?.error?.code == "BARMER_ID_ACTIVATION_CODE_ALREADY_SENT") {
                            val action = standardErrorBody?.action
                            if (action == null) {
                                // Within this when, this is the only branch that returns a
                                // Failure.
                                Failure(WaaSGeneralException(KotlinNullPointerException("Activation code in action is missing")))
                            } else {
                                Success(ActivationCodeResponse.Cancelled)
                            }
                        } else {
                            // Any other failed request ends the flow as cancelled
                            Success(ActivationCodeResponse.Cancelled)
                        }
                    }
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()
    }
}
