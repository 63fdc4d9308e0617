package com.belbero.waas.egk.screens.help

import android.os.Bundle

import com.belbero.waas.egk.screens.help.HelpFragment.Request
import com.belbero.waas.egk.screens.help.HelpFragment.Result
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.messenger.MessageChannel

import java.util.concurrent.CancellationException

internal class HelpDialogPresenterImpl(
    private val navigator: HelpNavigator,
    private val webBrowserUtil: WebBrowserUtil
) : HelpDialogPresenter {

    override suspend fun presentHelpDialog(title: String, description: String, link: String?): WaaSResult<Unit> {
        val channel = MessageChannel<HelpFragment.Request, Result>()
        // put the MessageChannel into the Bundle of the HelpFragment
        val bundle = channel.putInBundle(Bundle())
        // The channel must be in the Bundle before navigating so the fragment can reach it.
        // use closes the channel once awaiting ends, whether by Close, failure or cancellation.
        return channel.use {
            navigator.navigateToHelpFragment(bundle)
            it.send(Request.Display(title, description, link))
            awaitResult(it)
        }
    }

    // Keeps waiting for results until the dialog is closed; opened links don't end the dialog
    private suspend fun awaitResult(channel: MessageChannel<*, Result>): WaaSResult<Unit> {
        val result: WaaSResult<Result> = try {
            Success(channel.receive())
        } catch (cause: WaaSException) {
            Failure(cause)
        } catch (cause: CancellationException) {
            // Coroutine cancellation is rethrown so it propagates; otherwise the Throwable branch
            // below would turn it into a Failure.
            throw cause
        } catch (cause: Throwable) {
            Failure(WaaSGeneralException(cause))
        }

        return when (result) {
            is Failure -> result
            is Success -> when (val it = result.data) {
                is Result.OpenLink -> {
                    webBrowserUtil.openUrl(it.link)
                    // Receives again after each opened link, so any number of links can precede
                    // Close.
                    awaitResult(channel)
                }

                is Result.Close -> result.just(Unit)
            }
        }
    }
}
