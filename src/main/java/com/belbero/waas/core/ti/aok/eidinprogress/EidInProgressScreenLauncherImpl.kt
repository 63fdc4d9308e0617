/*
 * Opens the eID in-progress activity and turns its single reply into a listener callback. Work
 * runs in a coroutine on the app-wide scope with the default dispatcher, so the caller returns at
 * once. A fresh channel is put into the intent before the activity starts, then the coroutine
 * suspends until one Response arrives. Errors from receiving or from the listener are folded into
 * a WaaSResult instead of escaping the coroutine.
 */
package com.belbero.waas.core.ti.aok.eidinprogress

import android.content.Context
import android.content.Intent
import com.belbero.waas.EidInProgressLauncher
import com.belbero.waas.core.ti.aok.eidinprogress.EidInProgressActivity.Request
import com.belbero.waas.core.ti.aok.eidinprogress.EidInProgressActivity.Response
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EidInProgressScreenLauncherImpl : EidInProgressLauncher {
    override fun launch(context: Context, listener: EidInProgressLauncher.Listener) {
        AppScope.launch(Dispatchers.Default) {
            val channel = MessageChannel<Request, Response>()
            val intent = Intent(context, EidInProgressActivity::class.java).singleInstance().putMessageChannel(channel)
            context.startActivity(intent)

            // use limits the channel's lifetime to this single wait, so it is released once the
            // response has been handled or the wait has failed.
            channel.use {
                awaitResponse(channel, listener)
            }
        }
    }

    private suspend fun awaitResponse(
        channel: MessageChannel<Request, Response>,
        listener: EidInProgressLauncher.Listener
    ) = waasResultOf {
        // Suspends until the activity sends a response; only the first one is read, and any later
        // sends are not handled here.
        when (channel.receive()) {
            is Response.ChooseDifferentMethod -> waasResultOf { listener.onContinue() }
            is Response.Close -> waasResultOf { listener.onClosed() }
        }
    }.flatten()

    // Wraps the block's outcome; cancellation is rethrown, other errors become a Failure.
    private inline fun <T> waasResultOf(block: () -> T): WaaSResult<T> = try {
        Success(block())
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // Rethrowing cancellation lets the coroutine stop normally instead of reporting
        // cancellation as a Failure.
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }
}
