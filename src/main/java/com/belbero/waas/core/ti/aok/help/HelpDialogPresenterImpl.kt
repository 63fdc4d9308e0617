/*
 * Shows the help dialog activity and suspends until the user closes it. A message channel attached
 * to the launch intent carries one Display request to the dialog and carries results back from it.
 * Each OpenLink result opens the link in a browser, and the wait then goes on; a Close result ends
 * the wait. Errors are returned as Failure values, except coroutine cancellation, which is
 * rethrown.
 */
package com.belbero.waas.core.ti.aok.help

import android.content.Context
import android.content.Intent

import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

import java.util.concurrent.CancellationException

internal class HelpDialogPresenterImpl(
        private val webBrowserUtil: WebBrowserUtil,
        private val context: Context
) : HelpDialogPresenter {

    override suspend fun presentHelpDialog(title: String, description: String, link: String): WaaSResult<Unit> = try {
        val messageChannel = MessageChannel<HelpDialog.Request, HelpDialog.Result>()
        val intent = Intent(context, HelpDialog::class.java)
                .putMessageChannel(messageChannel)
                .singleInstance()
        context.startActivity(intent)
        // The Display request goes over the same channel that the intent carries, so the dialog
        // gets the title, description and link from that channel.
        messageChannel.send(HelpDialog.Request.Display(title, description, link))
        messageChannel.use { awaitResult(it) }
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // Cancellation is rethrown rather than wrapped, so the calling coroutine still stops when
        // it is cancelled.
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }

    // Keeps waiting after each opened link until the dialog is closed.
    private suspend fun awaitResult(messageChannel: MessageChannel<*, HelpDialog.Result>): WaaSResult<Unit> {
        val result: WaaSResult<HelpDialog.Result> = try {
            // Suspends until the dialog sends its next result; a failed receive ends the loop as a
            // Failure.
            Success(messageChannel.receive())
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return try {
            when (result) {
                is Failure -> result
                is Success -> when (val resultData = result.data) {
                    is HelpDialog.Result.OpenLink -> {
                        webBrowserUtil.openUrl(resultData.link)
                        // After the browser call, the wait restarts by recursion, so each link the
                        // user opens adds one nested call until Close arrives.
                        when (val linkResult = result.just(Unit)) {
                            is Failure -> linkResult
                            is Success -> awaitResult(messageChannel)
                        }
                    }
                    is HelpDialog.Result.Close -> result.just(Unit)
                }
            }
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
    }
}
