/*
 * Runs the terms-and-conditions flow. Each open call builds a separate instance that holds its own
 * launchers, terms and listener. That instance then runs the exchange in a background coroutine:
 * it sends the terms to the terms screen and opens a web screen for each link click. When the
 * terms are accepted, it reports this to the listener and closes the channel.
 */
package com.belbero.waas.core.ti.aok.termsconditions

import android.content.Context

import com.belbero.waas.TermsAndConditionsSelector
import com.belbero.waas.core.ti.aok.termsconditions.web.TermsAndConditionsWebActivity
import com.belbero.waas.core.ti.aok.termsconditions.web.TermsAndConditionsWebScreen
import com.belbero.waas.utils.AppScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class TermsAndConditionsSelectorImpl : TermsAndConditionsSelector {

    private lateinit var listener: TermsAndConditionsSelector.TermsAndConditionsListener

    private lateinit var termsAndConditions: TermsAndConditionsSelector.TermsAndConditions

    private lateinit var termsAndConditionsLauncher: TermsAndConditionsActivity.Launcher

    private lateinit var termsAndConditionsWebScreen: TermsAndConditionsWebActivity.Screen

    override fun openTermsConditionsScreen(
        context: Context,
        email: String?,
        termsAndConditions: TermsAndConditionsSelector.TermsAndConditions,
        termsAndConditionsListener: TermsAndConditionsSelector.TermsAndConditionsListener,
    ) {
        // A new instance per call keeps each flow's lateinit fields apart, so a later call cannot
        // overwrite the state of one still running.
        val call = TermsAndConditionsSelectorImpl()
        call.termsAndConditionsLauncher = TermsAndConditionsLauncher(context)
        call.termsAndConditionsWebScreen = TermsAndConditionsWebScreen(context)
        call.listener = termsAndConditionsListener
        call.termsAndConditions = termsAndConditions
        // Returns at once, and the listener is called later from this coroutine on the Default
        // dispatcher.
        AppScope.launch(Dispatchers.Default) { call.showTermsAndConditions() }
    }

    private suspend fun showTermsAndConditions() {
        // use closes the channel when the block ends, either through the break after acceptance or
        // through an exception.
        termsAndConditionsLauncher.launch().use { channel ->
            channel.send(TermsAndConditionsActivity.Request.SendData(termsAndConditions))
            yield()
            while (true) {
                when (val response = channel.receive()) {
                    is TermsAndConditionsActivity.Response.OnAcceptedTerms -> {
                        listener.onContinue(response.acceptedTermsAndConditions)
                        break
                    }

                    is TermsAndConditionsActivity.Response.OnLinkClicked -> {
                        termsAndConditionsWebScreen.launch().use { channelWebScreen ->
                            channelWebScreen.send(
                                TermsAndConditionsWebActivity.Request.OpenWebView(
                                    url = response.url,
                                ),
                            )
                            // Waits for one response of any type from the web screen, then closes
                            // that screen and goes back to reading terms responses.
                            channelWebScreen.receive()
                        }
                        yield()
                    }
                }
            }
        }
    }
}
