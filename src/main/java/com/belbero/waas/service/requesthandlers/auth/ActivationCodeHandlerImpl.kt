/*
 * Drives the activation-code flow over three code handlers and the status checker, turning each
 * step's outcome into a WaaSResult. Requesting a code reports only success or failure. The
 * document-pending path waits for the code to arrive, confirms it, and then rechecks the account
 * status with the caller's credentials. Each mapping step runs inside catchingFlatten, so an
 * exception thrown there becomes a Failure value instead of escaping, while coroutine cancellation
 * still propagates.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.activationcode.ActivationCodeException
import com.belbero.waas.activationcode.ActivationCodeResponse
import com.belbero.waas.activationcode.CodeArrivedHandler
import com.belbero.waas.activationcode.CodeConfirmationHandler
import com.belbero.waas.activationcode.CodeRequestHandler
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import java.util.concurrent.CancellationException

internal class ActivationCodeHandlerImpl(
    private val codeRequestHandler: CodeRequestHandler,
    private val codeArrivedHandler: CodeArrivedHandler,
    private val codeConfirmationHandler: CodeConfirmationHandler,
    private val accountStatusChecker: AccountStatusChecker
) : ActivationCodeHandler {

    override suspend fun handleCodeRequest(): WaaSResult<Unit> {
        // This call runs before catchingFlatten, so an exception thrown by requestCode itself is
        // not converted here and reaches the caller.
        val requested = codeRequestHandler.requestCode()
        val mapped = catchingFlatten {
            when (requested) {
                is Success -> requested
                is Failure -> if (requested.error is ActivationCodeException.Cancelled) {
                    // A user-cancelled request is reported through just as
                    // UserException.IdentFlow.RestartByUser, while every other error is passed on
                    // unchanged.
                    requested.just(UserException.IdentFlow.RestartByUser)
                } else {
                    requested.just(requested.error)
                }
            }
        }
        // Drops the success value, so callers learn only that the request went through.
        return catchingFlatten<Unit> {
            when (mapped) {
                is Success -> Success(Unit)
                is Failure -> mapped
            }
        }
    }

    override suspend fun handleDocumentPending(authCredentials: AuthCredentials): WaaSResult<AccountStatus> {
        // This call runs outside catchingFlatten, so a throw from codeArrived reaches the caller
        // directly.
        val arrived = codeArrivedHandler.codeArrived()
        val confirmed = catchingFlatten<AccountStatus> {
            when (arrived) {
                is Success -> {
                    // Confirmation is attempted only after the code has arrived. A failed arrival
                    // short-circuits to that failure without confirming.
                    val confirmation = codeConfirmationHandler.codeConfirm()
                    catchingFlatten<AccountStatus> {
                        when (confirmation) {
                            is Success -> accountStatusChecker.checkStatus(authCredentials)
                            is Failure -> confirmation
                        }
                    }
                }
                is Failure -> arrived
            }
        }
        return catchingFlatten<AccountStatus> {
            when (confirmed) {
                is Success -> confirmed
                is Failure -> if (confirmed.error is ActivationCodeException.Cancelled) {
                    confirmed.just(ActivationCodeResponse.Cancelled)
                    // When the arrival or confirmation was cancelled, the value returned is a
                    // fresh status check with the same credentials rather than the cancellation
                    // failure.
                    accountStatusChecker.checkStatus(authCredentials)
                } else {
                    confirmed.just(confirmed.error)
                }
            }
        }
    }
}

// Runs the block and turns thrown exceptions into a Failure; cancellation is rethrown.
private inline fun <T> catchingFlatten(block: () -> WaaSResult<T>): WaaSResult<T> {
    // The block's own result is nested inside Success and then flattened. That way a Failure
    // returned by the block and a caught exception both end up as a single-level result.
    val wrapped: WaaSResult<WaaSResult<T>> = try {
        Success(block())
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        if (e is CancellationException) {
            throw e
        }
        Failure(WaaSGeneralException(e))
    }
    return wrapped.flatten()
}
