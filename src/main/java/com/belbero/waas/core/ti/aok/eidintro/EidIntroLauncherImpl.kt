/*
 * Opens the eID intro screen and passes the user's choice on to a listener. launch starts a
 * coroutine in AppScope, builds a message channel, attaches it to a single-instance intent for
 * EidIntroActivity, starts that activity and then lets awaitResponse read from the channel.
 * awaitResponse receives one response and calls the matching listener method. For a help request
 * it shows a help dialog and then waits on the same channel for the next response. Errors become a
 * WaaSResult Failure, while cancellation is rethrown.
 */
package com.belbero.waas.core.ti.aok.eidintro

import android.content.Context
import android.content.Intent
import com.belbero.waas.EidIntroLauncher
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.help.HelpDialogPresenter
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

class EidIntroLauncherImpl : EidIntroLauncher {

    override fun launch(
        context: Context,
        listener: EidIntroLauncher.Listener
    ) {
        // launch returns at once. Starting the activity and waiting for its answer both run later
        // in this coroutine.
        AppScope.launch {
            val channel = MessageChannel<EidIntroActivity.Request, EidIntroActivity.Response>()

            val intent = Intent(context, EidIntroActivity::class.java)
                .singleInstance()
                .putMessageChannel(channel)

            context.startActivity(intent)

            val presenter = HelpDialogPresenter(context)

            // use closes the channel once awaitResponse returns or throws, including after any
            // help-dialog rounds.
            channel.use {
                awaitResponse(it, context, listener, presenter)
            }
        }
    }

    // Waits for the activity's answer; after the help dialog was shown, waits again.
    private suspend fun awaitResponse(
        channel: MessageChannel<EidIntroActivity.Request, EidIntroActivity.Response>,
        context: Context,
        listener: EidIntroLauncher.Listener,
        presenter: HelpDialogPresenter
    ): WaaSResult<Unit> {
        // receive suspends until the activity sends a response. A WaaSException is kept as it is,
        // and any other throwable is wrapped in WaaSGeneralException.
        val response = try {
            Success(channel.receive())
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Rethrowing cancellation lets the coroutine stop, instead of turning the cancellation
            // into a Failure.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

        return try {
            // Each branch yields a WaaSResult<Unit>, which is wrapped again in Success here. The
            // flatten at the end joins the two layers into one result.
            Success(
                when (response) {
                    is Success -> when (response.data) {
                        EidIntroActivity.Response.ChooseDifferentMethod -> {
                            listener.onChooseDifferentMethod()
                            Success(Unit)
                        }
                        EidIntroActivity.Response.Continue -> {
                            listener.onContinue()
                            Success(Unit)
                        }
                        EidIntroActivity.Response.OpenHelpDialog -> {
                            val description = buildString {
                                append(context.getString(R.string.eid_info_dialog_desc_one))
                                repeat(2) { append('\n') }
                                append(context.getString(R.string.eid_info_dialog_desc_two))
                                repeat(2) { append('\n') }
                                append("@*_www.personalausweisportal.de_* [i]@")
                            }
                            val title = context.getString(R.string.eid_info_how_does_the_electronic_id_card_work)
                            // If the dialog succeeds, the method calls itself to wait for the
                            // activity's next response, adding one call level per help round. If
                            // the dialog fails, that failure ends the handling and the channel is
                            // closed.
                            when (val result = presenter.presentHelpDialog(title, description, "www.personalausweisportal.de/")) {
                                is Success -> awaitResponse(channel, context, listener, presenter)
                                is Failure -> result
                            }
                        }
                    }
                    is Failure -> response
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()
    }
}
