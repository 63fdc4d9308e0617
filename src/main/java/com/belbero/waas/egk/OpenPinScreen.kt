/*
 * Shows the PIN entry screen for a card flow and turns the user's answer into an EgkInput paired
 * with the card access number. open logs, navigates with a MessageChannel placed in a Bundle,
 * optionally sends an initial request, then lets awaitPin read responses until a PIN arrives or
 * the user leaves. Help and leave requests are handled by dialogs, and waiting then resumes on the
 * same channel. Errors become WaaSResult failures through waaSCatching while cancellation
 * propagates, and the channel is closed and awaited if navigation fails or once waiting ends.
 */
package com.belbero.waas.egk

import android.content.Context
import android.os.Bundle
import com.belbero.waas.egk.data.EgkInput
import com.belbero.waas.egk.screens.enterPin.EnterPinFragment
import com.belbero.waas.egk.screens.help.HelpDialogPresenter
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.messenger.MessageChannel
import de.gematik.ti.openhealthcard.events.response.entities.CardAccessNumber
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.SendChannel

internal class OpenPinScreen(
    private val egkNavigator: EgkNavigator,
    private val cancellationConfirmation: CancellationConfirmation,
    private val helpDialogPresenter: HelpDialogPresenter,
    private val context: Context,
    private val logEvents: SendChannel<LogEvent>
) {

    suspend fun open(
        can: CardAccessNumber,
        request: EnterPinFragment.Request? = null,
        guestCard: Boolean = false
    ): WaaSResult<EgkInput> = waaSCatching {

        // The inner catching lets a logging or navigation error come back as a Failure, which the
        // when below returns unchanged.
        val channelResult = waaSCatching {
            logEvents.send(LogEvent.Info("EGK flow display PIN screen"))

            val channel = MessageChannel<EnterPinFragment.Request, EnterPinFragment.Response>()

            // Tells the PIN screen whether a guest card is in use; false unless the caller says
            // otherwise.
            val data = Bundle().apply { putBoolean("com.belbero.waas/core/ti/barmer/EXTRA-GUEST-CARD", guestCard) }

            try {
                egkNavigator.navigateToEnterPinScreen(channel.putInBundle(data))
            } catch (exception: Throwable) {
                // Closing the channel before rethrowing releases a channel that the screen never
                // received.
                channel.closeAndWait()
                throw exception
            }

            channel
        }

        when (channelResult) {
            is Success -> {
                val channel = channelResult.data

                // The request is sent before any response is read; a null request sends nothing.
                request?.let { channel.send(it) }

                // The channel is closed and awaited whether the PIN result is a success or a
                // failure, and on coroutine cancellation.
                try {
                    waaSCatching {
                        when (val pinResult = awaitPin(channel)) {
                            is Success -> pinResult.just(EgkInput(can, pinResult.data))
                            is Failure -> pinResult
                        }
                    }.flatten()
                } finally {
                    channel.closeAndWait()
                }
            }

            is Failure -> channelResult
        }
    }.flatten()

    private suspend fun awaitPin(
        channel: MessageChannel<*, EnterPinFragment.Response>
    ): WaaSResult<String> = waaSCatching {
        // A failed receive is returned as the result, with no retry.
        when (val received = waaSCatching { channel.receive() }) {
            is Success -> when (val response = received.data) {
                is EnterPinFragment.Response.HandlePin ->
                    received.just(response.pin)

                is EnterPinFragment.Response.OpenHelpView -> {
                    // If the dialog succeeds, waiting restarts recursively on the same channel, so
                    // each help visit adds one nested call; if the dialog fails, that failure ends
                    // the wait.
                    val help = showHelpDialog()
                    waaSCatching {
                        when (help) {
                            is Success -> awaitPin(channel)
                            is Failure -> help
                        }
                    }.flatten()
                }

                is EnterPinFragment.Response.ChooseDifferentMethod -> {
                    // Only Confirm stops waiting; any other action goes back to reading responses
                    // from the PIN screen.
                    when (cancellationConfirmation.showAwaitAction()) {
                        CancellationConfirmation.Action.Confirm -> received.just(OperationCancelledException(""))
                        else -> awaitPin(channel)
                    }
                }
            }

            is Failure -> received
        }
    }.flatten()

    private suspend fun showHelpDialog(): WaaSResult<Unit> = helpDialogPresenter.presentHelpDialog(
        context.getString(R.string.egk_pin_help_dialog_title),
        buildString {
            append(context.getString(R.string.egk_pin_help_dialog_desc1))
            repeat(2) { append('\n') }
            append(context.getString(R.string.egk_pin_help_dialog_desc_link))
            repeat(2) { append('\n') }
            // The split happens only at the first period, and that period is dropped. For example,
            // "A. B. C" gives "A" and "B. C", each trimmed and followed by a blank line.
            context.getString(R.string.egk_pin_help_dialog_desc2).split('.', limit = 2).forEach {
                append(it.trim())
                repeat(2) { append('\n') }
            }
        },
        DynamicVisualElementStorage.strings.egkPinHelpUrlString
    )

}

// Wraps the block's value in Success; WaaS errors become Failure, other errors a general WaaS failure.
// Coroutine cancellation is rethrown.
private inline fun <T> waaSCatching(block: () -> T): WaaSResult<T> = try {
    Success(block())
} catch (e: WaaSException) {
    Failure(e)
} catch (e: Throwable) {
    // This check has to sit inside the catch-all branch; without it, a cancelled coroutine would
    // be reported as an ordinary general failure.
    if (e is CancellationException) throw e
    Failure(WaaSGeneralException(e))
}
