/*
 * Opens the eGK mismatch activity and turns its single reply into a listener callback. A coroutine
 * in AppScope creates a MessageChannel and attaches it to the intent before starting the activity,
 * so the activity can reach the channel. It then waits for one response and calls onContinue or
 * onClosed. Failures from receiving or from the listener are wrapped as WaaSResult values rather
 * than thrown, and the result is dropped by launch. The listener therefore runs on a
 * Dispatchers.Default thread, not the main thread.
 */
package com.belbero.waas.core.ti.aok.egkfailure

import android.content.Context
import android.content.Intent

import com.belbero.waas.EgkDataMismatchScreenLauncher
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

internal class EgkDataMismatchScreenLauncherImpl : EgkDataMismatchScreenLauncher {

    override fun launch(context: Context, listener: EgkDataMismatchScreenLauncher.Listener) {
        // Returns at once; everything after this runs asynchronously on a background dispatcher.
        AppScope.launch(Dispatchers.Default) {
            val channel = MessageChannel<EgkDataMismatchActivity.Request, EgkDataMismatchActivity.Response>()

            val intent = Intent(context, EgkDataMismatchActivity::class.java)
                .singleInstance()
                .putMessageChannel(channel)

            context.startActivity(intent)

            // use closes the channel after the response is handled, whether handling succeeded or
            // threw.
            channel.use {
                awaitResponse(it, listener)
            }
        }
    }

    private suspend fun awaitResponse(
        channel: MessageChannel<EgkDataMismatchActivity.Request, EgkDataMismatchActivity.Response>,
        listener: EgkDataMismatchScreenLauncher.Listener
    ): WaaSResult<Unit> {
        // A failed receive becomes a Failure here instead of ending the coroutine.
        val response = catching { channel.receive() }
        return catching {
            // The outer catching wraps a WaaSResult from the inner one, so flatten collapses the
            // nesting into a single WaaSResult<Unit>. A receive Failure is passed through
            // unchanged.
            when (response) {
                is Success -> when (response.data) {
                    is EgkDataMismatchActivity.Response.ChooseDifferentMethod -> catching { listener.onContinue() }
                    is EgkDataMismatchActivity.Response.Close -> catching { listener.onClosed() }
                }
                is Failure -> response
            }
        }.flatten()
    }

    // Wraps the outcome of the block in a WaaSResult; cancellation is rethrown.
    private inline fun <T> catching(block: () -> T): WaaSResult<T> = try {
        Success(block())
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // On the JVM, kotlinx.coroutines' CancellationException is this same java.util.concurrent
        // class, so coroutine cancellation is not swallowed into a Failure.
        if (e is CancellationException) throw e
        // Any other Throwable is wrapped so callers only ever see WaaSException types.
        Failure(WaaSGeneralException(e))
    }
}
