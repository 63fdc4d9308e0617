/*
 * Hosts the revocation screen as a messenger activity. It builds the view, routes back presses and
 * incoming requests to a RevokerMainController, and sends Response objects back through the
 * activity. The controller is attached to the view, warning dialog and response sender in onCreate
 * and detached in onDestroy, so controller calls outside that window have no view to act on.
 */
package com.belbero.waas.core.ti.aok.termsconditionsrevocation.main

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.belbero.waas.TermsAndConditionsRevoker
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.dialog.WaaSDialogBuilder
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

/**
 * Creates and shows the UI of the Revocation SDK.
 */
internal class RevokerMainActivity : MessengerActivity<RevokerMainActivity.Request, RevokerMainActivity.Response>() {
    private lateinit var mainView: RevokerMainViewImpl // lateinit does not allow null or default
    private val controller: RevokerMainController by controller(::RevokerMainController)
    /**
     * The factory captures this activity with the dialog theme; no dialog is built until
     * warnAndAwaitUserChoice is called.
     */
    private val revokeDialog = revokeWarner(WaaSDialogBuilder.factory(this, R.style.Theme_Barmer_Dialog))
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The first argument is passed as null; the view inflates its layout from the activity's
        // layoutInflater and forwards user actions to the controller.
        mainView = RevokerMainViewImpl(
            null,
            layoutInflater,
            controller
        )

        setContentView(mainView.rootView)

        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(
            mainView.rootView
        )

        with(onBackPressedDispatcher) {
            // The callback is enabled from the start, so every back press goes to the controller
            // instead of the default finish behaviour.
            addCallback(object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    controller.handleBackPress()
                }
            })
        }

        // attachView returns the controller, which allows the response sender to be attached in
        // the same chained call.
        controller.attachView(mainView, revokeDialog).attachResponseSender(this)
    }

    /**
     * Detaches Controller from the view and the response sender.
     */
    override fun onDestroy() {
        // Detaching happens before super.onDestroy, in reverse order of attaching.
        controller.detachView().detachResponseSender()
        super.onDestroy()
    }

    /**
     * Pass the MessengerActivity [request] to [controller] which handles requests.
     */
    override fun onRequestReceived(request: Request) = controller.handleRequest(request)

    /**
     * Requests are messages sent into the activity; SendData carries the terms to be revoked.
     */
    internal sealed class Request : MessageObject {

        /**
         * Set data for revocation.
         */
        @Parcelize
        data class SendData(
            val data: TermsAndConditionsRevoker.AcceptedTermsAndConditionsToRevoke,
        ) : Request()
    }

    /**
     * Responses are messages the activity reports back: continuing revocation with the revoked
     * terms, cancelling, or opening details at a URL.
     */
    internal sealed class Response : MessageObject {

        /**
         * Begin revoking.
         */
        @Parcelize
        data class OnContinueRevocationSelected(
            val revokedTermsAndConditions: TermsAndConditionsRevoker.RevokedTermsAndConditions,
        ) : Response()

        /**
         * Do not revoke.
         */
        @Parcelize
        object OnCancelRevocationSelected : Response()

        /**
         * View the AGB consent.
         */
        @Parcelize
        data class OnShowDetailsSelected(
            val url: String
        ): Response()
    }

    /**
     * Starting the activity yields a MessageChannel for exchanging Request and Response objects.
     */
    interface Launcher {
        suspend fun launch(): MessageChannel<Request, Response>
    }
}
