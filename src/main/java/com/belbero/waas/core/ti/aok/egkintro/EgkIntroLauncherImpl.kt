/*
 * Starts the intro activity and turns its single reply into a listener call, all in a coroutine on
 * AppScope. launch creates a message channel and attaches it to the intent, then starts the
 * activity. It then suspends in awaitResponse until a Response arrives, and channel.use closes the
 * channel when that returns or throws. awaitResponse maps Back to listener.onBack and Continue to
 * listener.onContinue. Any error, including one thrown by the listener, becomes a Failure that is
 * returned, and launch discards it.
 */
package com.belbero.waas.core.ti.aok.egkintro

import android.content.Context
import android.content.Intent

import com.belbero.waas.EgkIntroLauncher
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

import kotlinx.coroutines.launch

internal class EgkIntroLauncherImpl : EgkIntroLauncher {

    override fun launch(
        context: Context,
        listener: EgkIntroLauncher.Listener,
    ) {
        AppScope.launch {
            val channel = MessageChannel<EgkIntroActivity.Request, EgkIntroActivity.Response>()
            // The channel must be in the intent before startActivity, so that the activity can
            // reach it.
            val intent = Intent(context, EgkIntroActivity::class.java).singleInstance().putMessageChannel(channel)
            context.startActivity(intent)
            channel.use {
                awaitResponse(
                    channel = channel,
                    listener = listener
                )
            }
        }
    }

    // Errors are wrapped into a Failure; cancellation is rethrown so the coroutine can stop.
    private suspend fun awaitResponse(
        channel: MessageChannel<EgkIntroActivity.Request, EgkIntroActivity.Response>,
        listener: EgkIntroLauncher.Listener,
    ): WaaSResult<Unit> {
        val responseResult: WaaSResult<EgkIntroActivity.Response> = try {
            // receive suspends until the activity sends a Response, and only that first one is
            // read.
            Success(channel.receive())
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown so that cancelling the coroutine still ends the wait
            // instead of being reported as a Failure.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // The outer try catches anything the inner branches did not wrap. A handled response is
        // nested, e.g. Success(Failure(e)) when onBack throws a WaaSException.
        val handledResult: WaaSResult<WaaSResult<Unit>> = try {
            val listenerResult: WaaSResult<Unit> = when (responseResult) {
                is Success -> when (responseResult.data) {
                    is EgkIntroActivity.Response.Back -> try {
                        listener.onBack()
                        Success(Unit)
                    } catch (e: WaaSException) {
                        Failure(e)
                    } catch (e: Throwable) {
                        if (e is CancellationException) throw e
                        Failure(WaaSGeneralException(e))
                    }
                    is EgkIntroActivity.Response.Continue -> try {
                        listener.onContinue()
                        Success(Unit)
                    } catch (e: WaaSException) {
                        Failure(e)
                    } catch (e: Throwable) {
                        if (e is CancellationException) throw e
                        Failure(WaaSGeneralException(e))
                    }
                }
                is Failure -> responseResult
            }
            Success(listenerResult)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // flatten collapses the nesting. A listener call that completed gives Success(Unit), and
        // any caught error gives its single Failure.
        return handledResult.flatten()
    }
}
