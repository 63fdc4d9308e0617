/*
 * Drives the transport-PIN screens of the eID flow: each launch method opens a fragment through
 * the navigator, passes it a MessageChannel packed into its Bundle, then suspends until the screen
 * replies on that channel. Replies are mapped to WaaSResult values, with help and cancel requests
 * handled here before the same channel is awaited again. Every launch method closes its channel
 * with closeAndWait in a finally block, so it is released on success, failure and coroutine
 * cancellation. catchingWaaS turns thrown errors into Failure but lets CancellationException
 * propagate.
 */
package com.belbero.waas.eid.ui.transportpin

import android.content.Context
import android.os.Bundle

import com.belbero.waas.eid.EIDException
import com.belbero.waas.eid.R
import com.belbero.waas.eid.ui.CancelEIDFlowConfirmation
import com.belbero.waas.eid.ui.help.HelpDialogPresenter
import com.belbero.waas.eid.ui.transportpin.activateeidpinsetup.ActivateEIDPinSetupFragment
import com.belbero.waas.eid.ui.transportpin.transportpin.TransportPinFragment
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.messenger.MessageChannel

import java.util.concurrent.CancellationException

internal class TransportPinFlowPresenterImpl(
    private val transportPinFlowNavigator: TransportPinFlowNavigator,
    private val helpDialogPresenter: HelpDialogPresenter,
    private val context: Context,
    private val cancelEIDFlowConfirmation: CancelEIDFlowConfirmation,
) : TransportPinFlowPresenter {

    override suspend fun launchActivateEIDIntroScreen(): WaaSResult<Unit> {
        // The outer catchingWaaS catches what the inner steps throw, such as OperationCancelled,
        // and flatten merges the nested WaaSResult<WaaSResult<Unit>> into one result.
        return catchingWaaS<WaaSResult<Unit>> {
            // Channel creation and navigation are guarded separately, so a navigation error
            // returns Failure before any receive or close is attempted.
            val opened = catchingWaaS {
                val channel = MessageChannel<ActivateEIDIntroFragment.Result>()
                transportPinFlowNavigator.navigateToActivateEidIntroFragment(
                    args = channel.putInBundle(Bundle()),
                )
                channel
            }
            when (opened) {
                is Success -> {
                    val channel = opened.data
                    // The channel stays open while the user may go back and forth through the
                    // cancel confirmation, and is closed on every exit, including cancellation.
                    try {
                        awaitActivateEIDIntroResponse(channel)
                    } finally {
                        channel.closeAndWait()
                    }
                }

                is Failure -> opened
            }
        }.flatten()
    }

    /**
     * Recursion keeps the same open channel, so the intro screen can send another result after the
     * user declines to cancel.
     */
    private suspend fun awaitActivateEIDIntroResponse(
        channel: MessageChannel<*, ActivateEIDIntroFragment.Result>,
    ): WaaSResult<Unit> {
        return catchingWaaS<WaaSResult<Unit>> {
            // A receive error becomes a Failure here instead of ending the recursion with an
            // exception.
            when (val received = catchingWaaS { channel.receive() }) {
                is Success -> when (received.data) {
                    is ActivateEIDIntroFragment.Result.Continue -> received.just(Unit)
                    is ActivateEIDIntroFragment.Result.ChooseDifferentMethod -> {
                        val shouldCancel = cancelEIDFlowConfirmation.show()
                        // Thrown inside the outer catchingWaaS, so the caller gets a Failure
                        // rather than an exception.
                        if (shouldCancel) throw EIDException.OperationCancelled
                        awaitActivateEIDIntroResponse(channel)
                    }
                }

                is Failure -> received
            }
        }.flatten()
    }

    /**
     * retryCount and error only decide whether the error string is shown; the caller's error text
     * is never placed in the Bundle.
     */
    override suspend fun launchTransportPinScreen(
        error: String?,
        retryCount: Int,
    ): WaaSResult<String> {
        val channel = MessageChannel<TransportPinFragment.Result>()
        val bundle = Bundle()
        // For example, error null and retryCount 3 gives no error entry, while retryCount 2 adds
        // the invalid-PIN message even with error null.
        if (error != null || retryCount < 3) {
            bundle.putString(
                "com.belbero.waas.eid/TransportPinController/error",
                context.getString(R.string.transport_pin_invalid_pin_error),
            )
        }
        // The channel must be put into the Bundle before navigation, because the fragment reads it
        // from its arguments.
        transportPinFlowNavigator.navigateToTransportPinFragment(channel.putInBundle(bundle))

        try {
            return awaitTransportPinResult(channel)
        } finally {
            channel.closeAndWait()
        }
    }

    /**
     * Resolves to the entered PIN on Continue; help and declined cancel requests loop back to
     * another receive on the same channel.
     */
    private suspend fun awaitTransportPinResult(channel: MessageChannel<*, TransportPinFragment.Result>): WaaSResult<String> =
        catchingWaaS<WaaSResult<String>> {
            when (val received = catchingWaaS { channel.receive() }) {
                is Success -> when (val result = received.data) {
                    is TransportPinFragment.Result.Continue -> received.just(result.transportPin)
                    is TransportPinFragment.Result.OpenHelpWindow -> {
                        // The help dialog is awaited first, so the PIN screen's next result is
                        // read only after the dialog returns.
                        val helpResult = launchTransportPinHelpDialog()
                        // A help dialog Failure ends the wait and is returned as it is, without
                        // reading the channel again.
                        catchingWaaS<WaaSResult<String>> {
                            when (helpResult) {
                                is Success -> awaitTransportPinResult(channel)
                                is Failure -> helpResult
                            }
                        }.flatten()
                    }

                    is TransportPinFragment.Result.Cancel -> {
                        // Only a confirmed cancel ends the loop; declining resumes waiting for the
                        // PIN.
                        val shouldCancel = cancelEIDFlowConfirmation.show()
                        if (shouldCancel) {
                            received.just(EIDException.OperationCancelled)
                        } else {
                            awaitTransportPinResult(channel)
                        }
                    }
                }

                is Failure -> received
            }
        }.flatten()

    /**
     * Navigation here runs outside catchingWaaS, so a navigator error is thrown to the caller
     * instead of being returned as Failure.
     */
    override suspend fun launchActivateEIDPinSetupScreen(): WaaSResult<String> {
        val channel = MessageChannel<ActivateEIDPinSetupFragment.Result>()
        transportPinFlowNavigator.navigateToActivateEidPinSetupFragment(channel.putInBundle(Bundle()))

        try {
            return awaitActivateEIDPinSetupResult(channel)
        } finally {
            channel.closeAndWait()
        }
    }

    /**
     * Same loop as awaitTransportPinResult, but Continue yields the new PIN chosen on the setup
     * screen.
     */
    private suspend fun awaitActivateEIDPinSetupResult(channel: MessageChannel<*, ActivateEIDPinSetupFragment.Result>): WaaSResult<String> =
        catchingWaaS<WaaSResult<String>> {
            when (val received = catchingWaaS { channel.receive() }) {
                is Success -> when (val result = received.data) {
                    is ActivateEIDPinSetupFragment.Result.Continue -> received.just(result.pin)
                    is ActivateEIDPinSetupFragment.Result.OpenHelpWindow -> {
                        // Shares the transport-PIN help texts with the PIN entry screen.
                        val helpResult = launchTransportPinHelpDialog()
                        catchingWaaS<WaaSResult<String>> {
                            when (helpResult) {
                                is Success -> awaitActivateEIDPinSetupResult(channel)
                                is Failure -> helpResult
                            }
                        }.flatten()
                    }

                    is ActivateEIDPinSetupFragment.Result.Cancel -> {
                        // A declined cancel returns to waiting on the same setup channel.
                        val shouldCancel = cancelEIDFlowConfirmation.show()
                        if (shouldCancel) {
                            received.just(EIDException.OperationCancelled)
                        } else {
                            awaitActivateEIDPinSetupResult(channel)
                        }
                    }
                }

                is Failure -> received
            }
        }.flatten()

    override suspend fun launchActivateEIDSuccessScreen(): WaaSResult<Unit> {
        return catchingWaaS<WaaSResult<Unit>> {
            val opened = catchingWaaS {
                val channel = MessageChannel<ActivateEIDSuccessFragment.Result>()
                transportPinFlowNavigator.navigateToActivateEIDSuccessFragment(channel.putInBundle(Bundle()))
                channel
            }
            when (opened) {
                is Success -> {
                    val channel = opened.data
                    try {
                        // The received value is not inspected; any reply ends the success screen,
                        // and only a receive error changes the outcome.
                        channel.receive()
                    } finally {
                        channel.closeAndWait()
                    }

                    // Reached only if receive returned; an exception from receive skips this and
                    // is turned into Failure by the outer catchingWaaS.
                    Success(Unit)
                }

                is Failure -> opened
            }
        }.flatten()
    }

    private suspend fun launchTransportPinHelpDialog(): WaaSResult<Unit> {
        val title = context.getString(R.string.transport_pin_help_title)
        // The help text is formatted with the app name taken from DynamicVisualElementStorage.
        val info = context.getString(
            R.string.transport_pin_help_info,
            DynamicVisualElementStorage.strings.appNameString,
        )
        // The presenter's result is passed on as is, so a Failure here stops whichever PIN loop
        // asked for help.
        return helpDialogPresenter.presentHelpDialog(
            title,
            info,
            TRAN_PIN_HELP_LINK_TEXT,
        )
    }

    // Wraps the block's value in Success; WaaS errors become Failure as they are,
    // other errors are wrapped, cancellation is passed on.
    private inline fun <T> catchingWaaS(block: () -> T): WaaSResult<T> =
        try {
            // Being inline, the block may call suspend functions such as channel.receive from the
            // suspending callers.
            Success(block())
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Rethrowing keeps coroutine cancellation working; wrapping it as a Failure would let
            // a cancelled flow carry on as if an ordinary error had occurred.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

    private companion object {
        const val TRAN_PIN_HELP_LINK_TEXT = "www.pin-ruecksetzbrief-bestellen.de"
    }
}
