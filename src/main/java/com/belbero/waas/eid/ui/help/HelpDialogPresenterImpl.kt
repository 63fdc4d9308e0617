/*
 * Packs the title, description and link into a Route.Help bundle and opens a MessageChannel
 * carried in that bundle. It then navigates to the help fragment and waits on the channel for its
 * results. An OpenLink result opens the browser and waiting continues, while Close ends the call
 * with a Success. Errors become Failure values, except CancellationException, which is rethrown so
 * coroutine cancellation still propagates.
 */
package com.belbero.waas.eid.ui.help

import com.belbero.waas.eid.ui.Route
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.messenger.MessageChannel
import java.util.concurrent.CancellationException

internal class HelpDialogPresenterImpl(
    private val navigator: HelpNavigator,
    private val webBrowserUtil: WebBrowserUtil,
) : HelpDialogPresenter {

    override suspend fun presentHelpDialog(title: String, description: String, link: String): WaaSResult<Unit> =
        Route.bundle(Route.Help) { bundle ->
            // Inside the block a plain name is the parameter; `this.` is the route key
            bundle.putString(this.title, title)
            // No parameter is named content, so this is the route key and needs no qualifier.
            bundle.putString(content, description)
            bundle.putString(this.link, link)
        }.let { bundle ->
            MessageChannel<Any, HelpFragment.Result>().let { channel ->
                channel.use {
                    // The channel must go into the bundle before navigating, so that the fragment
                    // can send its results back.
                    navigator.navigateToHelpFragment(channel.putInBundle(bundle))
                    // Waiting happens inside use, so the channel is closed once awaiting returns
                    // or throws.
                    awaitResult(it)
                }
            }
        }

    // Keeps receiving until the help screen is closed; opening a link does not end the dialog
    private suspend fun awaitResult(channel: MessageChannel<Any, HelpFragment.Result>): WaaSResult<Unit> {
        // The outer try catches errors from handling a result, such as openUrl throwing, and turns
        // them into a Failure.
        val outer: WaaSResult<WaaSResult<Unit>> = try {
            val received: WaaSResult<HelpFragment.Result> = try {
                // Suspends until the fragment sends its next result.
                Success(channel.receive())
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                // Cancellation is rethrown rather than wrapped, so the caller's coroutine still
                // gets cancelled.
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            Success(
                when (received) {
                    is Success -> when (val value = received.data) {
                        is HelpFragment.Result.OpenLink -> {
                            webBrowserUtil.openUrl(value.link)
                            val linkOpened: WaaSResult<Unit> = received.just(Unit)
                            val next: WaaSResult<WaaSResult<Unit>> = try {
                                Success(
                                    when (linkOpened) {
                                        is Success -> awaitResult(channel)
                                        is Failure -> linkOpened
                                    }
                                )
                            } catch (e: WaaSException) {
                                Failure(e)
                            } catch (e: Throwable) {
                                if (e is CancellationException) throw e
                                Failure(WaaSGeneralException(e))
                            }
                            // Collapses the nested result so that a failure at any depth surfaces
                            // as a single Failure.
                            next.flatten()
                        }

                        is HelpFragment.Result.Close -> received.just(Unit)
                    }

                    is Failure -> received
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // Flattens the outer wrapper, so the caller gets the first failure at any level, or
        // Success(Unit) after Close.
        return outer.flatten()
    }
}
