/*
 * Drives the eID card-scan screen from suspending code. Each public method navigates to the
 * insert-card fragment and passes it this presenter's message channel in a bundle. It then sends
 * one request and suspends until the user answers or the flow fails. Results travel as WaaSResult
 * values: attempt turns thrown errors into Failure and flatten collapses the nested results, while
 * coroutine cancellation still propagates.
 */
package com.belbero.waas.eid.ui

import android.os.Bundle

import com.belbero.waas.eid.EIDException
import com.belbero.waas.eid.ui.insertCard.EIDInsertCardFragment
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.messenger.MessageChannel

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

/**
 * Presents scan screens and turns button presses into results; a negative press only ends a wait
 * when cancelEIDFlowConfirmation.show() returns true.
 */
internal class EIDCardScanPresenterImpl(
    private val eidNavigator: EIDNavigator,
    parentContext: CoroutineContext,
    private val cancelEIDFlowConfirmation: CancelEIDFlowConfirmation
) :
    EIDCardScanPresenter {

    /**
     * Every method sends on and receives from this one channel, and show() hands the same channel
     * to each newly shown fragment.
     */
    private var channel = MessageChannel<EIDInsertCardFragment.Request, EIDInsertCardFragment.Response>(parentContext)

    override suspend fun showScanWillBeRequired(): WaaSResult<Unit> = attempt {
        when (val shown = show()) {
            is Success -> {
                channel.send(EIDInsertCardFragment.Request.ShowScanWillBeRequired)
                awaitResponse(channel)
            }
            is Failure -> shown
        }
    }.flatten()

    /**
     * Never yields Success: the progress screen stays up until a Failure arrives, such as a
     * confirmed cancel.
     */
    override suspend fun showServiceIsBeingLaunched(): WaaSResult<Nothing> = attempt {
        when (val shown = show()) {
            is Success -> {
                channel.send(EIDInsertCardFragment.Request.ShowProgressIndicator)
                awaitCancellation(channel)
            }
            is Failure -> shown
        }
    }.flatten()

    override suspend fun showTransferIDDataScreen(): WaaSResult<Unit> = attempt {
        when (val shown = show()) {
            is Success -> {
                channel.send(EIDInsertCardFragment.Request.ShowTransferIdData)
                awaitResponse(channel)
            }
            is Failure -> shown
        }
    }.flatten()

    override suspend fun showWaitingForScan(any: String): WaaSResult<Nothing> = attempt {
        when (val shown = show()) {
            is Success -> {
                channel.send(EIDInsertCardFragment.Request.ShowPreparingScan)
                awaitCancellation(channel)
            }
            is Failure -> shown
        }
    }.flatten()

    override suspend fun showScanFailure(request: EIDInsertCardFragment.Request.ShowFailure): WaaSResult<FailureActions> = attempt {
        when (val shown = show()) {
            is Success -> {
                channel.send(request)
                val response = awaitResponse(channel)
                // A positive press becomes Retry, and any Failure, including a confirmed cancel,
                // is turned into Cancel by the next step. So once the screen is shown, this
                // returns Failure only if sending or the outer steps throw.
                val retried = attempt {
                    when (response) {
                        // retry
                        is Success -> Success(FailureActions.Retry)
                        is Failure -> response
                    }
                }.flatten()
                attempt {
                    when (retried) {
                        is Success -> retried
                        // cancel
                        is Failure -> Success(FailureActions.Cancel)
                    }
                }.flatten()
            }
            is Failure -> shown
        }
    }.flatten()

    override suspend fun showScanPercent(percent: Int): WaaSResult<Unit> = attempt {
        when (val shown = show()) {
            is Success -> {
                // 0 maps to ShowPreparingScan, 42 to ShowInfo(42), and both 100 and -5 fall to
                // ShowSuccess.
                val requestToSend = when (percent) {
                    0 -> EIDInsertCardFragment.Request.ShowPreparingScan
                    in 1..99 -> EIDInsertCardFragment.Request.ShowInfo(percent)
                    else -> EIDInsertCardFragment.Request.ShowSuccess
                }
                channel.send(requestToSend)
                awaitResponse(channel)
            }
            is Failure -> shown
        }
    }.flatten()

    /**
     * A navigation error becomes a Failure, which each caller returns without sending any request.
     */
    private fun show(): WaaSResult<Unit> = attempt {
        eidNavigator.navigateToInsertEIDCardFragment(channel.putInBundle(Bundle()))
    }

    private suspend fun awaitResponse(
        channel: MessageChannel<EIDInsertCardFragment.Request, EIDInsertCardFragment.Response>
    ): WaaSResult<Unit> {
        return attempt {
            // A failed receive is returned unchanged, while a positive press yields Success(Unit).
            val received = attempt { channel.receive() }
            when (received) {
                is Success -> when (received.data) {
                    is EIDInsertCardFragment.Response.PositiveButtonClicked -> received.just(Unit)
                    is EIDInsertCardFragment.Response.NegativeButtonClicked -> {
                        // Confirming throws, and the surrounding attempt turns that into a
                        // Failure. Declining recurses to wait for the next press on the same
                        // screen.
                        if (cancelEIDFlowConfirmation.show()) {
                            throw EIDException.OperationCancelled
                        } else {
                            awaitResponse(channel)
                        }
                    }
                }
                is Failure -> received
            }
        }.flatten()
    }

    // Keeps waiting for responses until one of them fails, e.g. the flow gets cancelled.
    private suspend fun awaitCancellation(
        channel: MessageChannel<EIDInsertCardFragment.Request, EIDInsertCardFragment.Response>
    ): WaaSResult<Nothing> {
        // Each positive press just restarts the wait, so only a Failure ends the recursion.
        val response = awaitResponse(channel)
        return attempt {
            when (response) {
                is Success -> awaitCancellation(channel)
                is Failure -> response
            }
        }.flatten()
    }
}

// Runs the block and wraps its value in a Success; errors become a Failure, cancellation is rethrown.
private inline fun <T> attempt(block: () -> T): WaaSResult<T> =
    try {
        Success(block())
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // Rethrowing keeps coroutine cancellation propagating instead of reporting it as a
        // WaaSGeneralException failure.
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }
