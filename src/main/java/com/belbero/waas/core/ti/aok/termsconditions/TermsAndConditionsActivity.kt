/*
 * Hosts a consent screen whose incoming requests reach it through the messenger base class and are
 * handed to a controller, which owns the screen state and sends responses back. onCreate builds
 * the view with the controller as its click listener, then attaches both the view and this
 * activity as the response sender. onDestroy detaches both before the base teardown runs. Back
 * presses are consumed, so the screen cannot be left by back navigation.
 */
package com.belbero.waas.core.ti.aok.termsconditions

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import com.belbero.waas.TermsAndConditionsSelector
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

internal class TermsAndConditionsActivity : MessengerActivity<TermsAndConditionsActivity.Request, TermsAndConditionsActivity.Response>() {

    /**
     * Obtained through the shared controller delegate; the constructor reference supplies the
     * SavedStateHandle that TermsAndConditionsController requires.
     */
    private val controller: TermsAndConditionsController by controller(::TermsAndConditionsController)
    private lateinit var mainView: TermsAndConditionsViewImpl

    interface Launcher {
        suspend fun launch(): MessageChannel<Request, Response>
    }

    sealed class Request : MessageObject {
        @Parcelize
        data class SendData(
            val termsAndConditions: TermsAndConditionsSelector.TermsAndConditions
        ) : Request(), Parcelable
    }

    sealed class Response : MessageObject {
        @Parcelize
        data class OnLinkClicked(
            val url: String
        ) : Response(), Parcelable

        @Parcelize
        data class OnAcceptedTerms(
            val acceptedTermsAndConditions: TermsAndConditionsSelector.AcceptedTermsAndConditions
        ) : Response(), Parcelable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent container; passing the controller as listener routes every
        // button click straight to it.
        mainView = TermsAndConditionsViewImpl(
            parent = null, inflater = layoutInflater,
            listener = controller
        )

        setContentView(mainView.root)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(mainView.root)
        // Done after setContentView; attachView returns the controller via apply, which is what
        // lets attachResponseSender be chained on the same expression.
        controller
            .attachView(mainView)
            .attachResponseSender(this)

        // Back navigation is blocked until the consent is given
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // The callback is tied to this lifecycle owner and enabled from construction, and
            // nothing here disables it, so each back press only writes a log line.
            override fun handleOnBackPressed() {
                LocalLogger.v("Please sign the consent.")
            }
        })
    }

    override fun onDestroy() {
        // Clears the controller's references to the view and to this activity before the base
        // class finishes destruction, so later sends from the controller become no-ops.
        controller.detachView().detachResponseSender()
        super.onDestroy()
    }

    /**
     * SendData must arrive before the user taps anything, because the controller's click handlers
     * read its lateinit params.
     */
    override fun onRequestReceived(request: Request) {
        controller.handleRequest(request)
    }
}
