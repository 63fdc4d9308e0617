/*
 * Runs the activation-code confirmation flow by turning screen callbacks into suspending calls.
 * codeConfirm shows the confirm screen with no notification and waits for the user's choice.
 * handleResponse then resends a code, cancels, or confirms the entered code through
 * ActivationCodeService. A successful service call opens the matching success screen and resolves
 * to Succeeded once the user taps confirm. Bad-request and too-many-requests failures reopen the
 * confirm screen with a notification and feed the new choice back into handleResponse, so the flow
 * repeats until a success, a cancel or some other error.
 */
package com.belbero.waas.activationcode

import android.content.Context
import com.belbero.waas.utils.errorhandling.BadRequestException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.TooManyRequestsException
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume

internal class CodeConfirmationHandler(
    private val context: Context,
    private val codeConfirmScreen: ActivationCodeConfirmScreen,
    private val codeConfirmSuccess: ActivationCodeConfirmSuccessScreenLauncher,
    private val codeRequestSuccess: ActivationCodeRequestSuccessScreenLauncher,
    private val activationCodeService: ActivationCodeService) {
    suspend fun codeConfirm(): WaaSResult<ActivationCodeResponse> {
        // A null notification opens the screen plainly, with no error message.
        val params = ActivationCodeConfirmScreen.Params(null)
        val response = awaitUserAction(params)
        return handleResponse(response)
    }

    private suspend fun awaitUserAction(params: ActivationCodeConfirmScreen.Params): ActivationCodeConfirmScreen.Response {
        // Suspends until the screen's listener delivers the user's choice; if no response ever
        // arrives the coroutine stays suspended, and cancelling it abandons the wait.
        return suspendCancellableCoroutine { continuation ->
            codeConfirmScreen.launch(context, object : ActivationCodeConfirmScreen.ChannelListener {
                override fun onChannelResponse(response: ActivationCodeConfirmScreen.Response) {
                    continuation.resume(response)
                }
            }, params)
        }
    }

    private suspend fun handleResponse(response: ActivationCodeConfirmScreen.Response): WaaSResult<ActivationCodeResponse> {
        // TryOtherMethod ends the flow as a Cancelled failure value rather than a thrown
        // exception.
        return when (response) {
            is ActivationCodeConfirmScreen.Response.ResendActivationCode -> requestActivationCode()
            is ActivationCodeConfirmScreen.Response.TryOtherMethod -> Failure(ActivationCodeException.Cancelled)
            is ActivationCodeConfirmScreen.Response.ConfirmActivationCode -> confirmActivationCode(response.code)
        }
    }

    private suspend fun requestActivationCode(): WaaSResult<ActivationCodeResponse> {
        // The result is nested so that service failures (inner) and thrown exceptions (outer) both
        // travel as values; flatten then collapses them into one result for
        // handleCodeVerificationError.
        val verification: WaaSResult<WaaSResult<ActivationCodeResponse>> = try {
            // The request-success screen is shown only when the service call succeeds; a service
            // Failure passes through unchanged.
            val result: WaaSResult<ActivationCodeResponse> = when (val request = activationCodeService.requestActivationCode()) {
                is Success -> Success(awaitSuccessConfirmation())
                is Failure -> request
            }
            Success(result)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Coroutine cancellation is rethrown so it propagates instead of becoming a
            // WaaSGeneralException failure.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return handleCodeVerificationError(verification.flatten())
    }

    private suspend fun confirmActivationCode(code: String): WaaSResult<ActivationCodeResponse> {
        val verification: WaaSResult<WaaSResult<ActivationCodeResponse>> = try {
            // The confirm-success screen is shown only when the service accepts the code; a
            // service Failure such as BadRequestException goes on to the error handling below.
            val result: WaaSResult<ActivationCodeResponse> = when (val confirmation = activationCodeService.confirmActivationCode(code)) {
                is Success -> Success(awaitUserConfirmation())
                is Failure -> confirmation
            }
            Success(result)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return handleCodeVerificationError(verification.flatten())
    }

    private suspend fun awaitUserConfirmation(): ActivationCodeResponse {
        return suspendCancellableCoroutine { continuation ->
            codeConfirmSuccess.launch(context, object : ActivationCodeConfirmSuccessScreenLauncher.Listener {
                override fun onConfirm() {
                    continuation.resume(ActivationCodeResponse.Succeeded)
                }
            })
        }
    }

    private suspend fun awaitSuccessConfirmation(): ActivationCodeResponse {
        return suspendCancellableCoroutine { continuation ->
            codeRequestSuccess.launch(context, object : ActivationCodeRequestSuccessScreenLauncher.Listener {
                override fun onConfirm() {
                    continuation.resume(ActivationCodeResponse.Succeeded)
                }
            })
        }
    }

    /**
     * Called after both resend and confirm, so a rejected or too-early resend also returns the
     * user to the confirm screen.
     */
    private suspend fun handleCodeVerificationError(verification: WaaSResult<ActivationCodeResponse>): WaaSResult<ActivationCodeResponse> {
        // Invalid or too early requested codes send the user back to the confirm screen with a notification
        val handled: WaaSResult<WaaSResult<ActivationCodeResponse>> = try {
            val result: WaaSResult<ActivationCodeResponse> = when (verification) {
                is Success -> verification
                is Failure -> when (val error = verification.error) {
                    is BadRequestException -> {
                        val params =
                            ActivationCodeConfirmScreen.Params(ActivationCodeConfirmScreen.Notification.CODE_NOT_VALID)
                        val response = awaitUserAction(params)
                        // The return leaves this method directly with the outcome of the new round
                        // and skips the flatten below; exceptions thrown during that round are
                        // still caught by this try.
                        return handleResponse(response)
                    }

                    is TooManyRequestsException -> {
                        val params =
                            ActivationCodeConfirmScreen.Params(ActivationCodeConfirmScreen.Notification.NEW_CODE_REQUESTED_TOO_EARLY)
                        val response = awaitUserAction(params)
                        return handleResponse(response)
                    }

                    else -> Failure(error)
                }
            }
            Success(result)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // For example, an unhandled error e becomes Success(Failure(e)), which flattens to
        // Failure(e); a caught exception x becomes Failure(x), which flattens to Failure(x).
        return handled.flatten()
    }
}
