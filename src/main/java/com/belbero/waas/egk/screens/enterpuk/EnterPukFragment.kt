/*
 * Hosts the PUK entry screen: it forwards incoming requests to the controller, and it registers
 * itself as the controller's response sender so that user actions travel back out as responses.
 * The controller's lifetime is split in two. The sender is set in onCreate and cleared in
 * onDestroy. The view is attached in onCreateView and detached in onDestroyView, so the controller
 * never keeps a destroyed view.
 */
package com.belbero.waas.egk.screens.enterpuk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belbero.waas.egk.EgkActivityComponent
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerFragment
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class EnterPukFragment(egkActivityComponent: EgkActivityComponent) :
    MessengerFragment<EnterPukFragment.Request, EnterPukFragment.Response>(navigationManager = egkActivityComponent.navigationManager) {

    /**
     * ::EnterPukController is passed as a factory that takes a SavedStateHandle, which backs the
     * controller's saved properties.
     */
    private val controller: EnterPukController by controller(::EnterPukController)

    override fun onRequestReceived(request: Request) {
        controller.handleRequest(request)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller.itsResponseSender = this
        // Back presses go to the controller's empty handler, so they do nothing on this screen.
        onBackPressed(controller::onBackPressed)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        EnterPukViewImpl(container, inflater, controller).also { controller.attachView(it) }.root

    override fun onDestroyView() {
        controller.detachView()
        // Detaches before the superclass tears down the view, so updateView cannot reach a dead
        // view.
        super.onDestroyView()
    }

    override fun onDestroy() {
        controller.itsResponseSender = null
        super.onDestroy()
    }

    /** Requests the [EnterPukFragment] to change its state. */
    sealed interface Request : MessageObject {
        @Parcelize
        object ShowLoading : Request

        @Parcelize
        object HideLoading : Request

        @Parcelize
        data class ShowInvalidPuk(val retryCountLeft: Int) : Request

        @Parcelize
        object HideError : Request
    }

    /** Represent a user interaction with an [EnterPukFragment]. */
    sealed interface Response : MessageObject {
        @Parcelize
        data class HandlePuk(val puk: String) : Response

        @Parcelize
        object ChooseDifferentMethod : Response

        @Parcelize
        object OpenHelpDialog : Response
    }

}
