/*
 * Shows the PIN entry screen and suspends until the user submits a PIN or the flow ends.
 * presentEnterPin puts the retry count, and in some cases an error message, into the route bundle,
 * attaches a MessageChannel and navigates to the fragment. awaitResponse then reads fragment
 * responses from that channel. A declined cancel or a closed help dialog makes it wait again on
 * the same channel. Exceptions become Failure results, while coroutine cancellation is still
 * thrown.
 */
package com.belbero.waas.eid.ui.enterPin

import android.content.Context
import com.belbero.waas.eid.EIDException
import com.belbero.waas.eid.R
import com.belbero.waas.eid.ui.CancelEIDFlowConfirmation
import com.belbero.waas.eid.ui.Route
import com.belbero.waas.eid.ui.help.HelpDialogPresenter
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.receive
import java.util.concurrent.CancellationException

/**
 * The navigator, help dialog and cancel confirmation are injected so that each response type can
 * be handled by a separate collaborator.
 */
internal class EnterPinPresenterImpl constructor(
    private val navigator: EnterPinNavigator,
    private val context: Context,
    private val helpDialogPresenter: HelpDialogPresenter,
    private val cancelEIDFlowConfirmation: CancelEIDFlowConfirmation
) : EnterPinPresenter {

    override suspend fun presentEnterPin(
        retryCountLeft: Int,
        previousFailure: EIDException.PinFailure?
    ): WaaSResult<String> {
        // use closes the channel only after awaitResponse returns, so every repeated wait still
        // reads from an open channel.
        return MessageChannel().use { channel ->
            val enterPinBundle = Route.bundle(Route.EnterPin) { bundle ->
                bundle.putInt(this.retryCountLeft, retryCountLeft)
                // Show the invalid PIN message after a failed attempt or once retries have been used up.
                if (previousFailure != null || retryCountLeft < 3) {
                    // Example: 3 retries left with no previous failure adds no message, while 2
                    // retries left adds it even when previousFailure is null.
                    bundle.putString(
                        failureMessage,
                        context.getString(DynamicVisualElementStorage.strings.eidPinErrorInvalidMessage)
                    )
                }
            }
            navigator.navigateToEnterPinFragment(
                channel.putInBundle(enterPinBundle))
            // Navigation has to come first, because awaitResponse suspends until the fragment
            // sends something on this channel.
            awaitResponse(channel)
        }
    }

    private suspend fun awaitResponse(
        channel: MessageChannel<*, *>): WaaSResult<String> {

        // The outer wrapper catches anything thrown while handling a response, such as from the
        // confirmation or a nested wait, and flatten merges the resulting nested WaaSResult into
        // one.
        return runCatchingWaaS {
            // If receiving fails, this Failure is returned unchanged by the first when branch.
            val resultData =
                runCatchingWaaS { channel.receive<EnterPinFragment.Response>() }

            when (resultData) {
                is Failure -> resultData

                is Success -> when(val innerData = resultData.data) {
                    is EnterPinFragment.Response.Success ->
                        resultData.just(innerData.pin)

                    is EnterPinFragment.Response.Cancelled -> {
                        // show suspends until the user confirms or declines cancelling the whole
                        // eID flow.
                        if (cancelEIDFlowConfirmation.show()) {
                            resultData.just(EIDException.OperationCancelled as WaaSException)
                        } else {
                            // If the user declines, the recursive call keeps listening on the same
                            // channel, and each decline adds one more nested wait.
                            awaitResponse(channel)
                        }
                    }

                    is EnterPinFragment.Response.OpenHelpDialog -> {
                        val title = context.getString(R.string.eid_pin_help_dialog_title)
                        // The description is desc1 and desc2 separated by a blank line, made from
                        // two newlines.
                        val desc = context.run {
                            buildString {
                                append(getString(R.string.eid_pin_help_dialog_desc1))
                                repeat(2) {
                                    append('\n')
                                }
                                append(getString(R.string.eid_pin_help_dialog_desc2))
                            }
                        }

                        val helpResult = helpDialogPresenter.presentHelpDialog(
                            title,
                            desc,
                            "www.pin-ruecksetzbrief-bestellen.de"
                        )
                        // Once the help dialog is closed, wait for the next response from the fragment.
                        runCatchingWaaS {
                            // A failed help dialog ends the flow with its error, and only a
                            // successful close goes back to waiting.
                            when (helpResult) {
                                is Failure -> helpResult
                                is Success -> awaitResponse(channel)
                            }
                        }.flatten()
                    }
                }
            }
        }.flatten()
    }

    // Wraps the block's outcome into a WaaSResult; coroutine cancellation is rethrown.
    private inline fun <T> runCatchingWaaS(block: () -> T): WaaSResult<T> {
        return try {
            Success(block())
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Rethrowing lets coroutine cancellation propagate instead of being turned into a
            // WaaSGeneralException Failure.
            if (e is CancellationException) {
                throw e
            }
            Failure(WaaSGeneralException(e))
        }
    }
}
