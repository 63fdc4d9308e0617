/*
 * Runs a polling protected call and turns its value into the left side of an Either, keeping a
 * failure as it is. Each transaction id the poller reports is pushed into a channel and also
 * handed to the handler in a separate coroutine.
 */
package com.belbero.waas.twofa.waitingtwofa

import com.belbero.waas.utils.errorhandling.Either
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

internal suspend fun <T> pollingResult(
    poller: PollTwoFaProtectedCall<T>,
    idHandler: Channel<String>,
    supervisorScope: CoroutineScope,
    handler: WaitingTwoFaConfirmationHandler
): WaaSResult<Either<T, DeviceDeactivationResult?>> {
    // The callback runs on each poll that reports an ongoing transaction. The launch keeps the
    // poller from waiting on the handler.
    val transactionIdentity = poller { transactionId ->
        idHandler.send(transactionId)
        supervisorScope.launch {
            handler.sendTransactionId(transactionId)
        }
    }
    return try {
        Success(
            when(transactionIdentity) {
                is Failure -> transactionIdentity
                is Success -> Success(Either.Left(transactionIdentity.data))
            }
        )
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // Cancellation passes through so the awaiting caller sees it rather than a Failure.
        if (e is CancellationException) throw e

        Failure(WaaSGeneralException(e))
    }.flatten()
}
