/*
 * Shows the PUK screen's loading state, then waits through the supplied cancellation step and
 * rethrows the error it returns.
 */
package com.belbero.waas.egk

import com.belbero.waas.egk.operations.PukVerification
import com.belbero.waas.egk.screens.enterpuk.EnterPukFragment
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.takeFailure
import com.belbero.waas.utils.messenger.MessageChannel

/**
 * Shows the loading state, awaits the cancellation of the PUK entry and throws its error.
 */
internal class AwaitPukEntry(
    private val channel: MessageChannel<EnterPukFragment.Request, EnterPukFragment.Response>,
    private val handler: CardIsBlockedHandler,
    private val awaitCancellation: suspend (
        MessageChannel<EnterPukFragment.Request, EnterPukFragment.Response>,
        CardIsBlockedHandler
    ) -> WaaSResult<*>
) {

    suspend operator fun invoke(): PukVerification {
        // Sent before waiting, so the screen shows progress in the meantime.
        channel.send(EnterPukFragment.Request.ShowLoading)
        // The awaited result must be a failure; its error is thrown, so invoke never returns a
        // PukVerification.
        val failure = awaitCancellation(channel, handler)
            .takeFailure()!!
        throw failure.error
    }
}
