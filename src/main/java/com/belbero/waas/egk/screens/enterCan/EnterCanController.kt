/*
 * Keeps the CAN entry screen's state (the typed CAN, the loading flag and the current error) in a
 * SavedStateHandle, so it survives recreation, and sits between the view and the fragment. The
 * view reports input through EnterCanView.Listener. The controller checks the input and sends
 * Responses through responseSender, and the fragment passes its Requests into handleRequest. State
 * changed while no view is attached is stored and then replayed onto the next view by attachView.
 */
package com.belbero.waas.egk.screens.enterCan

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

internal class EnterCanController(
    private val savedStateHandle: SavedStateHandle
) : Controller by CoroutineController(savedStateHandle), EnterCanView.Listener {

    /**
     * Nullable because the view exists only between attachView and detachView, and every call on
     * it goes through ?. .
     */
    private var itsView: EnterCanView? = null
    var responseSender: ResponseSender<EnterCanFragment.Response>? = null
    /**
     * Each key gets a fixed prefix from key(), so these entries don't clash with other values in
     * the same handle.
     */
    private var itsCan by handle.property<String?>(key("CAN"), null)
    private var showLoading by handle.property(key("LOADING"), false)
    private var error by handle.property<EnterCanView.Text?>(key("ERROR"), null)

    private fun key(key: String) = "com.belbero.waas/egk/EnterCanController/$key"

    fun attachView(view: EnterCanView) {
        itsView = view
        // Replays the stored state onto a fresh view, for example after rotation, so typed text,
        // the error and the spinner reappear.
        itsCan?.let(view::displayCan)
        error?.let(view::displayError)
        if (showLoading) view.displayLoadingButton()
    }

    fun detachView() {
        itsView = null
    }

    override fun onCanChanged(can: String) {
        itsCan = can
    }

    override fun onContinueButtonClicked() {
        // The local copy allows a smart cast, which Kotlin doesn't allow on a delegated var.
        val itsCan = itsCan
        // Example: "12345" has length 5, which is below 6, so PinLengthError is shown and nothing
        // is sent. Longer input passes this check unchanged.
        if (itsCan == null || itsCan.length < LENGTH_OF_CARD_ACCESS_NUMBER) {
            showError(EnterCanView.Text.PinLengthError)
            return
        }

        hideError()

        // The error is cleared before sending, so a later ShowInvalidCan request can show a fresh
        // error.
        responseSender?.send(EnterCanFragment.Response.HandleCan(itsCan))
    }

    private fun showError(error: EnterCanView.Text) {
        // store error here so that the error is not lost on config changes
        this.error = error
        itsView?.displayError(error)
    }

    private fun hideError() {
        // drop error here so that the error is not shown when the screen is recreated
        error = null
        itsView?.hideError()
    }

    override fun onChooseDifferentMethodButtonClicked() {
        responseSender?.send(EnterCanFragment.Response.ChooseDifferentMethod)
    }

    override fun onLinkClicked() {
        responseSender?.send(EnterCanFragment.Response.OpenHelpView)
    }

    fun handleRequest(request: EnterCanFragment.Request) {
        when (request) {
            EnterCanFragment.Request.ShowLoading -> {
                showLoading = true
                itsView?.displayLoadingButton()
            }
            EnterCanFragment.Request.HideLoading -> {
                showLoading = false
                itsView?.hideLoadingButton()
            }
            EnterCanFragment.Request.ShowInvalidCan -> {
                showError(EnterCanView.Text.InvalidPinError)
            }
        }
    }

    companion object {
        const val LENGTH_OF_CARD_ACCESS_NUMBER = 6
    }
}
