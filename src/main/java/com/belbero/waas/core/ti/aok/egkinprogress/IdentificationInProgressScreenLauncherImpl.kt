/*
 * Opens the identification-in-progress activity and relays its single reply to a listener. launch
 * starts a coroutine on AppScope and creates a message channel. It attaches the channel, plus the
 * method and status names, to a single-instance intent, starts the activity and then waits for one
 * response inside channel.use. awaitResponse maps each response type to one listener callback.
 * catchWaaS wraps both the receive and the callbacks, so errors become Failure values while
 * cancellation still propagates.
 */
package com.belbero.waas.core.ti.aok.egkinprogress

import android.content.Context
import android.content.Intent
import com.belbero.waas.AttributeStatus
import com.belbero.waas.IdentMethodOption
import com.belbero.waas.IdentificationInProgressLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.singleInstance
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class IdentificationInProgressScreenLauncherImpl : IdentificationInProgressLauncher {

    override fun launch(
        context: Context,
        type: IdentMethodOption,
        status: AttributeStatus,
        listener: IdentificationInProgressLauncher.Listener,
    ) {
        // The work runs on Dispatchers.Default, so this method returns at once and the listener is
        // called later on a background thread, not on the caller's thread.
        AppScope.launch(Dispatchers.Default) {
            val channel = MessageChannel<IdentVerificationInProgressActivity.Request, IdentVerificationInProgressActivity.Response>()

            // The method and status travel as enum names, so the activity has to map those strings
            // back to its own values.
            val intent = Intent(context, IdentVerificationInProgressActivity::class.java)
                .putExtra("com.belbero.waas/identverification/EXTRA_IDENT_METHOD", type.name)
                .putExtra("com.belbero.waas/identverification/EXTRA_STATUS", status.name)
                .singleInstance()
                .putMessageChannel(channel)

            context.startActivity(intent)

            // Only one response is awaited before the channel's use block ends.
            channel.use {
                awaitResponse(channel, listener)
            }
        }
    }

    private suspend fun awaitResponse(
        channel: MessageChannel<IdentVerificationInProgressActivity.Request, IdentVerificationInProgressActivity.Response>,
        listener: IdentificationInProgressLauncher.Listener,
    ): WaaSResult<Unit> {
        // Wait for the in-progress screen's response and forward it to the listener
        val response = catchWaaS { channel.receive() }
        // Each listener call is wrapped again, so an exception it throws becomes a Failure and
        // does not escape the coroutine. flatten merges the nested results into one
        // WaaSResult<Unit>.
        return catchWaaS {
            when (response) {
                is Success -> when (val data = response.data) {
                    is IdentVerificationInProgressActivity.Response.Close -> catchWaaS { listener.onClosed() }
                    is IdentVerificationInProgressActivity.Response.ChooseDifferentMethod -> catchWaaS { listener.onChooseDifferentMethod() }
                    is IdentVerificationInProgressActivity.Response.TryOtherMethod -> catchWaaS { listener.tryOtherMethod() }
                }
                is Failure -> response
            }
        }.flatten()
    }

}

// Wraps the block's outcome in a WaaSResult; cancellation is rethrown, other errors become a Failure.
private inline fun <T> catchWaaS(block: () -> T): WaaSResult<T> =
    try {
        Success(block())
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // CancellationException is rethrown so coroutine cancellation still works and is not
        // reported as a Failure.
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }
