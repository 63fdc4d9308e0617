/*
 * Runs a 2FA-protected call while a confirmation transaction is pending, and settles its outcome.
 * handleTwoFaPreconditions wraps the call in a poller that repeats it every five seconds as long
 * as it fails with an ongoing transaction, reporting each interaction hash. handle runs that
 * poller in one coroutine scope alongside the login-session and user-identity senders and a
 * deactivation branch, all sharing a conflated transaction-id channel. Cancelling the polling with
 * a deactivation marker cause switches the returned result to the deactivation branch. On exit,
 * handle reads the last transaction action and, depending on it, cancels the remaining children.
 * showWaitingTwoFaConfirmation drives the waiting screen, either cancelling the transaction or
 * showing the no-access flow for each response.
 */
package com.belbero.waas.twofa.waitingtwofa

import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.twofa.TwoFactorTransactionCanceller
import com.belbero.waas.twofa.UserIdentity
import com.belbero.waas.twofa.errorhandling.TwoFactorException
import com.belbero.waas.twofa.fenbevex.FenbeVexActionsExecutor
import com.belbero.waas.twofa.fenbevex.FenbeVexBroadCastReceiver
import com.belbero.waas.twofa.fenbevex.FenbeVexManager
import com.belbero.waas.twofa.fenbevex.receiveOrNull
import com.belbero.waas.utils.errorhandling.Either
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.OngoingTransactionException
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.requireNotNull
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Pause between repeated protected calls while the transaction is still ongoing.
 */
private const val DELAY_SECOND_IN_MILLIS: Long = 5_000 // 5 sec

/**
 * Launches the waiting for 2fa confirmation handling, returning once 2fa has been confirmed
 * or rejected.
 *
 * @param twoFaProtectedCall a protected operation to be executed. The protected operation returns one of two possible results:
 * * [Either.Left] with a normal return value
 * * [Either.Right] with a [DeviceDeactivationResult] instance.
 */
internal suspend fun <T> WaitingTwoFaConfirmationHandler.handleTwoFaPreconditions(
    userIdentity: UserIdentity,
    loginSession: String?,
    twoFaProtectedCall: TwoFaProtectedCall<T>
): WaaSResult<Either<T, DeviceDeactivationResult?>> {
    val result = handle(userIdentity, loginSession, object : PollTwoFaProtectedCall<T> {
        override suspend fun                                                    invoke(
            startTwoFaTransaction: suspend (String) -> Unit
        ): WaaSResult<T> {
            // The first attempt runs without delay, and any result that is not an
            // ongoing-transaction failure is returned at once.
            var result = twoFaProtectedCall()

            // Keep polling the protected call while a 2FA transaction is ongoing
            while (true) {
                // A Success gives null here, so only a Failure carrying
                // OngoingTransactionException keeps the loop going.
                val error = (result as? Failure)?.error
                if (error is OngoingTransactionException) {
                    val transactionDetails = error.transactionDetails.requireNotNull(
                        "Transaction Details is not found in $error"
                    )

                    // This is reported on every ongoing poll, not only the first. For example, the
                    // sequence ongoing, ongoing, success calls it twice and waits 5 s twice. The
                    // success is then returned after about 10 s plus the call time.
                    startTwoFaTransaction(transactionDetails.interactionHash)
                } else {
                    return result
                }

                delay(DELAY_SECOND_IN_MILLIS)

                result = twoFaProtectedCall()
            }
        }
    })
    return result
}

/**
 * Upper bound, in milliseconds, on how long the finally block in handle waits for the last
 * transaction action.
 */
private const val RECEIVE_TIMEOUT_FOR_TRANSACTION_ACTION_MS = 200

/**
 * Holds the collaborators that handle and showWaitingTwoFaConfirmation use to run one 2FA
 * confirmation: the waiting screen launcher, the transaction canceller, the deactivation flow and
 * the FenbeVex executors.
 */
internal class WaitingTwoFaConfirmationHandler(
    private val waitingForTwoFaActivityLauncher: WaitingForTwoFaActivity.Launcher,
    private val twoFactorTransactionCanceller: TwoFactorTransactionCanceller,
    internal val fenbeVexManager: FenbeVexManager,
    internal val accountDeactivationFlowExecutor: AccountDeactivationFlowExecutor,
    internal val fenbeVexActionsExecutor: FenbeVexActionsExecutor,
    private val remoteLogger: RemoteLogger,
) {
    /**
     * Returns the polling result when the protected call finishes on its own. It returns the
     * deactivation branch's result when polling was cancelled with the deactivation marker; any
     * other cancellation is logged and rethrown. coroutineScope returns only once every child has
     * finished, which is why the finally block cancels them.
     */
    suspend fun <T> handle(
        userIdentity: UserIdentity,
        loginSession: String?,
        pollTwoFaProtectedCall: PollTwoFaProtectedCall<T>,
    ): WaaSResult<Either<T, DeviceDeactivationResult?>> {
        // Conflated means send never suspends and only the newest transaction id is kept. A reader
        // therefore gets the latest id the poller reported.
        val transactionIdChannel = Channel<String>(Channel.CONFLATED)
        return coroutineScope {
            // The two senders run alongside polling and fall under the cancelChildren calls in the
            // finally block.
            launch { sendLoginSession(loginSession) }
            launch { sendUserIdentity(userIdentity) }
            val pollingResult = async {
                // Passing this scope as the supervisor scope makes each id-forwarding launch a
                // child of it. cancelChildren in the finally block therefore stops those launches
                // too.
                pollingResult(pollTwoFaProtectedCall, transactionIdChannel, this@coroutineScope, this@WaitingTwoFaConfirmationHandler)
            }
            val deactivationResult = async {
                // Cancels the polling with the marker cause, so the await in the try throws and
                // the caller gets the deactivation result instead of a polling result.
                this@WaitingTwoFaConfirmationHandler.deactivationResult(userIdentity, transactionIdChannel, loginSession, pollingResult)
            }

            try {
                pollingResult.await()
            } catch (e: CancellationException) {
                // Only the marker cause set by cancelPollingResult leads to the deactivation
                // result. Awaiting a cancelled Deferred throws the cancellation it was cancelled
                // with.
                if (e.cause is TwoFactorException.TwoFaConfirmation.DeactivationStartedByUser) {
                    deactivationResult.await()
                } else {
                    "Error during PIN entry process: ${e.message}".let {
                        remoteLogger.log(LogLevel.ERROR, it)
                        LocalLogger.d(it)
                    }
                    throw e
                }
            } finally {
                // Evaluated on every exit, also when the PIN entry failed
                cancelPollingResult(pollingResult)

                LocalLogger.d("Nfa Status Polling cancelled!")
                // Waits at most 200 ms for the last action reported by the FenbeVex actions
                // executor.
                val transactionActionName = fenbeVexActionsExecutor.fenbeVexLastTransactionAction
                    .receiveOrNull(RECEIVE_TIMEOUT_FOR_TRANSACTION_ACTION_MS.milliseconds)
                LocalLogger.d("TransactionActionName: $transactionActionName")

                if (transactionActionName == FenbeVexBroadCastReceiver.FenbeVexAction.TRANSACTION_SUCCESS) {
                    val infoMessage = "succeeded to enter the correct PIN"
                    remoteLogger.log(LogLevel.INFO, infoMessage)
                    LocalLogger.d(infoMessage)
                }

                // Null also differs from TRANSACTION_PIN_FORGOTTEN, so only that action reaches
                // the else branch below.
                val lastTransactionActionIsNotPinForgotten =
                    transactionActionName != FenbeVexBroadCastReceiver.FenbeVexAction.TRANSACTION_PIN_FORGOTTEN
                LocalLogger.d("LastTransactionActionIsNotPinForgotten: $lastTransactionActionIsNotPinForgotten")
                // With no action or any action other than a forgotten PIN, every remaining child is
                // cancelled: the senders and the deactivation branch. Otherwise the scope would keep
                // waiting for them.
                if (transactionActionName == null || lastTransactionActionIsNotPinForgotten) {
                    coroutineContext.cancelChildren()
                } else {
                    // After a forgotten PIN, this waits for the transaction to end up blocked or
                    // successful. The remaining children are cancelled here only on Success.
                    val transactionResult = fenbeVexActionsExecutor.awaitTransactionBlockedOrSuccess()
                    val mappedTransactionResult: WaaSResult<WaaSResult<Unit>> = try {
                        Success(
                            when (transactionResult) {
                                is Success -> {
                                    LocalLogger.d("Transaction Blocked Or Success")
                                    coroutineContext.cancelChildren()
                                    Success(Unit)
                                }

                                is Failure -> transactionResult
                            }
                        )
                    } catch (e: WaaSException) {
                        Failure(e)
                    } catch (e: Throwable) {
                        if (e is CancellationException) throw e
                        Failure(WaaSGeneralException(e))
                    }
                    mappedTransactionResult.flatten()
                }
            }
        }
    }

    /** Cancels polling with a cause that marks the deactivation as started by the user. */
    internal fun cancelPollingResult(pollingResult: Deferred<*>) {
        pollingResult.cancel(
            cause = CancellationException(
                message = null,
                cause = TwoFactorException.TwoFaConfirmation.DeactivationStartedByUser,
            )
        )
    }

    /**
     * Shows the waiting screen and handles its responses until one ends the wait. Cancelled
     * cancels the current transaction and keeps listening. NoAccessToSecureDevice shows the
     * no-access flow, which ends the wait with Success only if it returns true and otherwise
     * listens again. Any failure along the way is returned as a Failure. Example: Cancelled, then
     * no-access answered false, then answered true gives three receives, one transaction cancel
     * and two no-access flows, ending in Success(Unit).
     */
    internal suspend fun showWaitingTwoFaConfirmation(
        userIdentity: UserIdentity,
        transactionIdChannel: Channel<String>,
    ): WaaSResult<Unit> {
        // use closes what launch returned once receive returns or throws.
        return waitingForTwoFaActivityLauncher.launch().use { channel ->
            suspend fun receive(): WaaSResult<Unit> {
                // A receive from the screen that throws becomes a Failure instead of an exception.
                val response: WaaSResult<WaitingForTwoFaActivity.Response> = try {
                    Success(channel.receive())
                } catch (e: WaaSException) {
                    Failure(e)
                } catch (e: Throwable) {
                    // Cancellation is rethrown here and in every later catch, so the coroutine
                    // still stops instead of returning a Failure.
                    if (e is CancellationException) throw e
                    Failure(WaaSGeneralException(e))
                }

                val handledResponse: WaaSResult<WaaSResult<Unit>> = try {
                    Success(
                        when (response) {
                            is Failure -> response
                            is Success -> when (response.data) {
                                is WaitingForTwoFaActivity.Response.Cancelled -> {
                                    val transactionId: WaaSResult<String> = try {
                                        // Suspends until the poller has reported an id, and the
                                        // conflated channel yields the latest one.
                                        Success(transactionIdChannel.receive())
                                    } catch (e: WaaSException) {
                                        Failure(e)
                                    } catch (e: Throwable) {
                                        if (e is CancellationException) throw e
                                        Failure(WaaSGeneralException(e))
                                    }

                                    // A failed cancel ends the wait with that failure. A
                                    // successful one goes back to waiting for the screen's next
                                    // response.
                                    val cancellationResult: WaaSResult<WaaSResult<Unit>> = try {
                                        Success(
                                            when (transactionId) {
                                                is Failure -> transactionId
                                                is Success -> twoFactorTransactionCanceller.execute(
                                                    userIdentity,
                                                    transactionId.data,
                                                )
                                            }
                                        )
                                    } catch (e: WaaSException) {
                                        Failure(e)
                                    } catch (e: Throwable) {
                                        if (e is CancellationException) throw e
                                        Failure(WaaSGeneralException(e))
                                    }
                                    val cancellation = cancellationResult.flatten()

                                    val nextResponse: WaaSResult<WaaSResult<Unit>> = try {
                                        Success(
                                            when (cancellation) {
                                                is Failure -> cancellation
                                                is Success -> receive()
                                            }
                                        )
                                    } catch (e: WaaSException) {
                                        Failure(e)
                                    } catch (e: Throwable) {
                                        if (e is CancellationException) throw e
                                        Failure(WaaSGeneralException(e))
                                    }
                                    nextResponse.flatten()
                                }

                                is WaitingForTwoFaActivity.Response.NoAccessToSecureDevice -> {
                                    // True from the no-access flow ends the wait. False keeps
                                    // listening on the same screen channel for another response.
                                    val hasNoAccessResult =
                                        accountDeactivationFlowExecutor.showHasNoAccessToSecureDevice()

                                    val nextResponse: WaaSResult<WaaSResult<Unit>> = try {
                                        Success(
                                            when (hasNoAccessResult) {
                                                is Failure -> hasNoAccessResult
                                                is Success -> if (hasNoAccessResult.data) {
                                                    hasNoAccessResult.just(Unit)
                                                } else {
                                                    receive()
                                                }
                                            }
                                        )
                                    } catch (e: WaaSException) {
                                        Failure(e)
                                    } catch (e: Throwable) {
                                        if (e is CancellationException) throw e
                                        Failure(WaaSGeneralException(e))
                                    }
                                    nextResponse.flatten()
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
                // flatten merges the outer wrapper from the try with the inner result, so a caught
                // exception and a returned Failure look alike to the caller.
                return handledResponse.flatten()
            }

            // Starts the first receive; later ones come from the recursive calls inside it.
            receive()
        }
    }
}
