/*
 * Finishes a device deactivation while two-factor confirmation is pending, and returns the outcome
 * as Either.Right inside a WaaSResult. Either path awaits a first step. Only if that step succeeds
 * does it cancel the polling deferred and suspend on a channel before producing the result. A
 * private helper chains these steps so that any failure skips the rest.
 */
package com.belbero.waas.twofa.waitingtwofa

import com.belbero.waas.twofa.UserIdentity
import com.belbero.waas.utils.errorhandling.Either
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten

import java.math.BigInteger
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.Channel

internal suspend fun WaitingTwoFaConfirmationHandler.deactivationResult(
    userIdentity: UserIdentity,
    transactionIdChannel: Channel<String>,
    loginSession: String?,
    pollingResult: Deferred<WaaSResult<Either<*, *>>>
): WaaSResult<Either.Right<DeviceDeactivationResult?>> =
    when {
        // A non-zero FenbeVex id takes the forget-PIN path, and the result comes from the actions
        // channel.
        fenbeVexManager.numericFenbeVexId != BigInteger.ZERO -> fenbeVexActionsExecutor.awaitForgetPin().flatMapCatching {
            // Cancelling polling comes before the suspending receive, so the cancel request is
            // made even if no action ever arrives.
            cancelPollingResult(pollingResult)
            fenbeVexActionsExecutor.actions.receive()
        }

        else -> {
            showWaitingTwoFaConfirmation(userIdentity, transactionIdChannel).flatMapCatching {
                cancelPollingResult(pollingResult)
                val transactionId = transactionIdChannel.receive()
                accountDeactivationFlowExecutor.cancelTwoFaTransactionAndStartDeactivationFlow(
                    userIdentity,
                    transactionId,
                    loginSession
                )
            }
        }
    }.flatMapCatching { Success(Either.Right(it)) }

// Runs [block] on the data of a success and passes a failure through; thrown errors become a
// [Failure], while coroutine cancellation is rethrown.
private inline fun <T, R> WaaSResult<T>.flatMapCatching(block: (T) -> WaaSResult<R>): WaaSResult<R> =
    try {
        // Both the result returned by block and a passed-through failure are wrapped in Success,
        // and flatten then collapses that nesting.
        Success(
            when (this) {
                is Success -> block(data)
                is Failure -> this
            }
        )
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // Without this rethrow, a cancelled coroutine would carry on with a Failure value instead
        // of stopping.
        if (e is CancellationException) {
            throw e
        }
        Failure(WaaSGeneralException(e))
    }.flatten()
