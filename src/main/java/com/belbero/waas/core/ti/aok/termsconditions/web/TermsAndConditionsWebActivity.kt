/*
 * Hosts the terms and conditions page and passes all of its input to a controller, which it gets
 * lazily through controller. onCreate builds the view with the controller as close listener and
 * shows it edge to edge. It then routes back presses to the controller and attaches the view and
 * this activity as response sender. Incoming Request messages go straight to handleRequest, and
 * onDestroy detaches both before super.
 */
package com.belbero.waas.core.ti.aok.termsconditions.web

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

/**
 * Zeigt die Terms and Conditions Website an.
 * Angezeigt wird die URL, die zuletzt übergeben wurde.
 */
internal class TermsAndConditionsWebActivity :
    MessengerActivity<TermsAndConditionsWebActivity.Request, TermsAndConditionsWebActivity.Response>() {

    /**
     * Contract for starting this page: launch returns the channel that carries Request messages in
     * and Response messages out.
     */
    internal interface Screen{
        suspend fun launch(): MessageChannel<Request, Response>
    }

    /**
     * OpenWebView is the only variant, so the controller's when over Request needs no else branch.
     */
    internal sealed interface Request : MessageObject {
        @Parcelize
        data class OpenWebView(val url: String): Request
    }

    /**
     * The only response, sent for both the close button and the back key.
     */
    internal sealed interface Response : MessageObject {
        @Parcelize
        object OnCloseWebView: Response
    }

    /**
     * The Lazy is held as a field and the controller is read through it by delegation.
     */
    private val controllerDelegate: Lazy<TermsAndConditionsWebController> = controller(::TermsAndConditionsWebController)
    private val controller by controllerDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = TermsAndConditionsWebViewImpl(null, layoutInflater, controller)
        setContentView(view.rootView)

        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(view.rootView)

        // The callback is enabled, so it consumes every back press and the activity is not
        // finished here; the controller only sends OnCloseWebView.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                controller.handleBackPress()
            }
        })

        // attachView loads any stored URL at once, so a recreated activity shows the page again
        // before a new request arrives.
        controller.attachView(view).attachResponseSender(this)
    }
    override fun onRequestReceived(request: Request) {
        controller.handleRequest(request)
    }

    override fun onDestroy() {
        // Detaching first leaves the controller no reference to the destroyed view or activity.
        controller.detachView().detachResponseSender()
        super.onDestroy()
    }
}
