/*
 * Runs the activation-code request flow: it shows the request screen and suspends until the user
 * picks an action, which either ends as cancelled or asks the service for a code. After a
 * successful request it waits for the user to confirm on the success screen, then logs out and
 * clears caches, in that order. A logout failure is ignored, but a failure from clearing caches is
 * not. Each stage yields a WaaSResult, and a Failure from one stage skips the work of the later
 * ones. wrapExceptions turns exceptions thrown inside a stage into a Failure.
 */
package com.belbero.waas.activationcode

import android.content.Context
import com.belbero.waas.account.AuthService
import com.belbero.waas.account.CacheCleanerHandler
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSHttpException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Keeps no state of its own beyond its collaborators, and both screens are launched with the given
 * context.
 */
internal class CodeRequestHandler(
        private val context: Context,
        private val codeRequestScreen: ActivationCodeRequestScreen,
        private val codeRequestSuccess: ActivationCodeRequestSuccessScreenLauncher,
        private val activationCodeService: ActivationCodeService,
        private val authService: AuthService,
        private val cacheCleanerHandler: CacheCleanerHandler
) {

    /**
     * Returns Failure(ActivationCodeException.Cancelled) when the user chooses another method, and
     * otherwise whatever requestActivationCode produces.
     */
    suspend fun requestCode(): WaaSResult<ActivationCodeResponse> {
        val response = awaitUserAction()
        return handleResponse(response)
    }

    /**
     * Turns the screen's callback into a suspend call that resumes with the response the listener
     * receives.
     */
    private suspend fun awaitUserAction(): ActivationCodeRequestScreen.Response {
        return suspendCancellableCoroutine { continuation ->
            codeRequestScreen.launch(context, object : ActivationCodeRequestScreen.ChannelListener {
                override fun onChannelResponse(response: ActivationCodeRequestScreen.Response) {
                    continuation.resume(response)
                }
            })
        }
    }

    private suspend fun handleResponse(
            response: ActivationCodeRequestScreen.Response
    ): WaaSResult<ActivationCodeResponse> {
        return when (response) {
            is ActivationCodeRequestScreen.Response.RequestActivationCode -> {
                requestActivationCode()
            }
            is ActivationCodeRequestScreen.Response.TryOtherMethod -> {
                Failure(ActivationCodeException.Cancelled)
            }
        }
    }

    private suspend fun requestActivationCode(): WaaSResult<ActivationCodeResponse> {
        // The service call runs outside wrapExceptions, so an exception it throws leaves
        // requestCode as an exception rather than as a Failure.
        val serviceResult = activationCodeService.requestActivationCode()
        // The success screen is shown only when the service call succeeded, and the stage becomes
        // Success(Succeeded) once the user confirms.
        val requestResult = wrapExceptions<ActivationCodeResponse> {
            when (serviceResult) {
                is Success -> {
                    Success(awaitUserConfirmation())
                }
                is Failure -> {
                    serviceResult
                }
            }
        }

        val logoutResult = wrapExceptions<ActivationCodeResponse> {
            when (requestResult) {
                is Success -> {
                    val response = requestResult.data
                    // Logout is attempted only after the user has confirmed, and its outcome is
                    // mapped in the next step.
                    val logoutOutcome = authService.logout()
                    // A failed logout does not stop the flow
                    val logoutIgnoringFailure = wrapExceptions<Unit> {
                        when (logoutOutcome) {
                            is Success -> logoutOutcome
                            is Failure -> Success(Unit)
                        }
                    }
                    // Caches are cleared only after the logout step. If clearCaches returns a
                    // Failure, that failure takes the place of the confirmed response.
                    val cacheClearingResult = wrapExceptions<Unit> {
                        when (logoutIgnoringFailure) {
                            is Success -> cacheCleanerHandler.clearCaches()
                            is Failure -> logoutIgnoringFailure
                        }
                    }
                    wrapExceptions<ActivationCodeResponse> {
                        when (cacheClearingResult) {
                            is Success -> Success(response)
                            is Failure -> cacheClearingResult
                        }
                    }
                }
                is Failure -> {
                    requestResult
                }
            }
        }

        // A Success from the earlier stages passes through as is, and only failures are examined
        // here.
        val endResult = wrapExceptions<ActivationCodeResponse> {
            when (logoutResult) {
                is Success -> logoutResult
                is Failure -> {
                    val httpException = logoutResult.error as? WaaSHttpException
                    val errorBody = httpException?.standardErrorBody
                    // Only an HTTP failure whose standard error body carries this code is
                    // inspected further: without an action it fails, otherwise it ends as
                    // cancelled like any other failure.
                    if (errorBody?.error?.code == "BARMER_ID_ACTIVATION_CODE_SENT") {
                        val activationCodeResult = logoutResult.just(errorBody.action)
                        wrapExceptions {
                            when (activationCodeResult) {
                                is Success -> {
                                    val action = activationCodeResult.data
                                    if (action == null) {
                                        Failure(WaaSGeneralException(KotlinNullPointerException("Activation code in action is missing")))
                                    } else {
                                        // When the action is present, its content is not read and
                                        // the flow reports Cancelled.
                                        Success(ActivationCodeResponse.Cancelled)
                                    }
                                }
                                is Failure -> activationCodeResult
                            }
                        }
                    } else {
                        logoutResult.just(ActivationCodeResponse.Cancelled)
                    }
                }
            }
        }
        // This is the final mapping. Cancelled stays Cancelled, while Succeeded is passed through
        // just with ActivationCodeException.Pending. Succeeded can only arise from the user
        // confirming on the success screen.
        return wrapExceptions<ActivationCodeResponse> {
            when (endResult) {
                is Success -> {
                    val value: ActivationCodeResponse = endResult.data
                    when (value) {
                        ActivationCodeResponse.Cancelled -> endResult.just(value)
                        ActivationCodeResponse.Succeeded -> endResult.just(ActivationCodeException.Pending)
                    }
                }
                is Failure -> endResult
            }
        }
    }

    /**
     * The listener offers only a confirm callback, so the coroutine waits until the user confirms
     * or the coroutine is cancelled.
     */
    private suspend fun awaitUserConfirmation(): ActivationCodeResponse {
        return suspendCancellableCoroutine { continuation ->
            codeRequestSuccess.launch(context, object : ActivationCodeRequestSuccessScreenLauncher.Listener {
                override fun onConfirm() {
                    continuation.resume(ActivationCodeResponse.Succeeded)
                }
            })
        }
    }
}

// Runs the block and turns thrown exceptions (except cancellation) into a Failure.
private inline fun <T> wrapExceptions(block: () -> WaaSResult<T>): WaaSResult<T> {
    val wrapped: WaaSResult<WaaSResult<T>> = try {
        Success(block())
    } catch (e: WaaSException) {
        // WaaS exceptions are kept as they are, while any other throwable is wrapped in
        // WaaSGeneralException.
        Failure(e)
    } catch (e: Throwable) {
        // Cancellation is rethrown so that cancelling the caller still stops the flow instead of
        // being reported as a Failure.
        if (e is CancellationException) {
            throw e
        }
        Failure(WaaSGeneralException(e))
    }
    // The block's own result sits inside a Success, and flatten collapses this nesting and the
    // caught failures into a single WaaSResult.
    return wrapped.flatten()
}
