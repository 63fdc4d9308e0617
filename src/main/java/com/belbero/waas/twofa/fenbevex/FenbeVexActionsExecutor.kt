/*
 * Turns the broadcast actions from FenbeVexBroadCastReceiver into work and signals for the
 * surrounding two-factor flow. The observe loop records each action in a conflated channel and
 * briefly offers it to a forgot-PIN channel. It then runs the forgot-PIN handler, runs the
 * metadata callback, or forwards terminal states. Callers provide the user identity, transaction
 * id and login session through the exposed channels, then suspend in the await methods. A
 * forgot-PIN run publishes its result on actions before marking the transaction as finished.
 */
package com.belbero.waas.twofa.fenbevex

import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.twofa.UserIdentity
import com.belbero.waas.twofa.waitingtwofa.DeviceDeactivationResult
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult

import java.util.concurrent.CancellationException

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

internal class FenbeVexActionsExecutor(
    private val fenbeVexBroadCastReceiver: FenbeVexBroadCastReceiver,
) {
    /**
     * This is a rendezvous channel, so the forgot-PIN job suspends here until some consumer
     * receives the result.
     */
    internal val actions: Channel<WaaSResult<DeviceDeactivationResult?>> = Channel()
    internal val transactionIdChannel = Channel<String>()
    internal val loginSessionChannel = Channel<String>()
    /**
     * Because the channel is conflated, sends never suspend and a reader only sees the newest
     * unread action.
     */
    internal val fenbeVexLastTransactionAction: Channel<FenbeVexBroadCastReceiver.FenbeVexAction> = Channel(Channel.CONFLATED)
    /**
     * With replay 1, first() returns the latest emitted identity at once; before any emission it
     * suspends until one arrives.
     */
    internal val userIdentityChannel: MutableSharedFlow<UserIdentity> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )
    private val fenbeVexActionForgetPin: Channel<FenbeVexBroadCastReceiver.FenbeVexAction> = Channel()
    private val fenbeVexActionTransactionBlockedOrSuccess: Channel<FenbeVexBroadCastReceiver.FenbeVexAction> = Channel(Channel.CONFLATED)
    /**
     * This map keys running jobs by action so that a repeated action can cancel the earlier job;
     * only TRANSACTION_PIN_FORGOTTEN is stored.
     */
    private val actionsMap = mutableMapOf<FenbeVexBroadCastReceiver.FenbeVexAction, Job>()

    fun observeAndExecute(
        onForgotPin: (
            suspend (
                userIdentity: UserIdentity,
                transactionId: String?,
                loginSession: String?,
            ) -> WaaSResult<DeviceDeactivationResult?>
        ),
        onSendMetadata: suspend () -> Unit,
    ) {
        AppScope.launch(Dispatchers.Default) {
            if (!isActive) return@launch
            // The first action is read before the loop, and later actions are read at the loop's
            // end, so each iteration handles exactly one action.
            var seoOneAction = fenbeVexBroadCastReceiver.awaitFenbeVexAction()
            LocalLogger.v("[FenbeVex ACTION -> $seoOneAction]")
            fenbeVexLastTransactionAction.send(seoOneAction)
            while (true) {
                // This immutable copy pins the value captured by the child coroutines, since
                // seoOneAction is reassigned later in the iteration.
                val fenbeVexActionTmp = seoOneAction
                launch {
                    // The receiving channel is a rendezvous channel, so the action reaches
                    // awaitForgetPin only if a caller is waiting within 200 ms; otherwise it is
                    // dropped.
                    withTimeoutOrNull(200.milliseconds) {
                        // do a small attempt to send the action or continue if no one is listening
                        fenbeVexActionForgetPin.send(fenbeVexActionTmp)
                    }
                }
                when (fenbeVexActionTmp) {
                    FenbeVexBroadCastReceiver.FenbeVexAction.TRANSACTION_PIN_FORGOTTEN -> {
                        // Cancelling and joining the previous job means a new PIN-forgotten event
                        // restarts the flow rather than running two in parallel.
                        actionsMap[fenbeVexActionTmp]?.cancelAndJoin()
                        actionsMap[fenbeVexActionTmp] = launch {
                            val userIdentity = userIdentityChannel.first()
                            // The transaction id and login session may be null here, so
                            // onForgotPin must handle their absence.
                            val transactionId = transactionIdChannel.receiveOrNull(200.milliseconds)
                            val loginSession = loginSessionChannel.receiveOrNull(200.milliseconds)
                            val forgetPinResult = onForgotPin(userIdentity, transactionId, loginSession)
                            actions.send(forgetPinResult)
                            // The terminal signal is sent only after actions.send returns, meaning
                            // after a consumer has taken the result.
                            fenbeVexActionTransactionBlockedOrSuccess.send(fenbeVexActionTmp)
                        }
                    }

                    // onSendMetadata runs inline, so no further action is read until it returns.
                    FenbeVexBroadCastReceiver.FenbeVexAction.TRANSACTION_WILL_START -> onSendMetadata()
                    FenbeVexBroadCastReceiver.FenbeVexAction.TRANSACTION_BLOCKED,
                    FenbeVexBroadCastReceiver.FenbeVexAction.TRANSACTION_SUCCESS,
                    FenbeVexBroadCastReceiver.FenbeVexAction.TRANSACTION_CANCELLED -> fenbeVexActionTransactionBlockedOrSuccess.send(fenbeVexActionTmp)

                    else -> Unit
                }
                if (!isActive) return@launch

                seoOneAction = fenbeVexBroadCastReceiver.awaitFenbeVexAction()
                LocalLogger.v("[FenbeVex ACTION -> $seoOneAction]")
                fenbeVexLastTransactionAction.send(seoOneAction)
            }
        }
    }

    internal suspend fun awaitForgetPin(): WaaSResult<Unit> =
        try {
            // Actions other than TRANSACTION_PIN_FORGOTTEN are consumed and ignored; the loop
            // keeps waiting for the next one.
            while (fenbeVexActionForgetPin.receive() != FenbeVexBroadCastReceiver.FenbeVexAction.TRANSACTION_PIN_FORGOTTEN) {
                // NO-OP
            }
            Success(Unit)
        } catch (exception: WaaSException) {
            Failure(exception)
        } catch (
            @Suppress("IncorrectSuspendInTryCatch")
            throwable: Throwable
        ) {
            // Cancellation is rethrown so that cancelling the caller stops it, instead of turning
            // into a Failure result.
            if (throwable is CancellationException) {
                throw throwable
            }
            Failure(WaaSGeneralException(throwable))
        }

    internal suspend fun awaitTransactionBlockedOrSuccess(): WaaSResult<Unit> =
        try {
            // The channel is conflated, so a terminal action sent before this call is still
            // received, unless a newer one has replaced it.
            var action = fenbeVexActionTransactionBlockedOrSuccess.receive()
            // Waits for a terminal action: blocked, success or cancelled, or the end of a
            // PIN-forgotten flow.
            while (
                action != FenbeVexBroadCastReceiver.FenbeVexAction.TRANSACTION_BLOCKED
                && action != FenbeVexBroadCastReceiver.FenbeVexAction.TRANSACTION_PIN_FORGOTTEN
                && action != FenbeVexBroadCastReceiver.FenbeVexAction.TRANSACTION_SUCCESS
                && action != FenbeVexBroadCastReceiver.FenbeVexAction.TRANSACTION_CANCELLED
            ) {
                action = fenbeVexActionTransactionBlockedOrSuccess.receive()
            }
            Success(Unit)
        } catch (exception: WaaSException) {
            Failure(exception)
        } catch (
            @Suppress("IncorrectSuspendInTryCatch")
            throwable: Throwable
        ) {
            // As in awaitForgetPin, cancellation propagates and every other non-WaaS error is
            // wrapped in WaaSGeneralException.
            if (throwable is CancellationException) {
                throw throwable
            }
            Failure(WaaSGeneralException(throwable))
        }
}
