/*
 * Holds the state of the PIN entry screen in a SavedStateHandle so it survives recreation, and
 * replays it into whichever view is attached. User actions arrive through the
 * EnterPinView.Listener methods and become responses sent through responseSender. Outside commands
 * arrive through handleRequest and toggle the loader, show the invalid-pin error or clear the
 * field. While responseSender is null, responses are silently dropped. While no view is attached,
 * view updates are skipped, but the saved state is still updated.
 */
package com.belbero.waas.egk.screens.enterPin

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

internal class EnterPinController(savedStateHandle: SavedStateHandle) :
    Controller by CoroutineController(savedStateHandle),
    EnterPinView.Listener {

    var responseSender: ResponseSender<EnterPinFragment.Response>? = null

    /**
     * Namespaces saved-state keys, e.g. "PIN" becomes
     * "com.belbero.waas/egk/EnterPinController/PIN", so they don't clash with other handle entries.
     */
    private fun String.key() = "com.belbero.waas/egk/EnterPinController/$this"

    /**
     * Defaults to 0 and is written only by ShowInvalidPin; it is read only to choose the error
     * text.
     */
    private var numberOfTriesLeft: Int by handle.property("RETRY_COUNT".key(), 0)
    private var itsPin: String? by handle.property("PIN".key(), null)
    private var error: EnterPinView.Text? by handle.property("ERROR".key(), null)
    private var isLoading: Boolean by handle.property("LOADING".key(), false)

    private var itsView: EnterPinView? = null

    fun attachView(view: EnterPinView) {
        itsView = view

        // Replaying the saved pin, error and loader lets a recreated view show the same state as
        // before.
        itsPin?.let(view::displayPin)
        error?.let(view::displayError)
        if (isLoading) view.displayLoadingButton()
    }

    fun detachView() {
        itsView = null
    }

    override fun onPinChanged(pin: String) {
        itsPin = pin
    }

    override fun onContinueButtonClicked() {
        val pin = itsPin
        // A null pin means nothing was typed yet. For example, "12345" (5 digits) shows the length
        // error, while "123456" is sent. Longer pins also pass this check.
        if (pin == null || pin.length < LENGTH_OF_PIN) {
            showError(EnterPinView.Text.PinLengthError)
        } else {
            hideError()
            responseSender?.send(EnterPinFragment.Response.HandlePin(pin))
        }
    }

    private fun showError(text: EnterPinView.Text) {
        // The error is saved as well as shown, so that attachView can restore it.
        error = text
        itsView?.displayError(text)
    }

    private fun hideError() {
        error = null
        itsView?.hideError()
    }

    override fun onChooseDifferentMethodButtonClicked() {
        responseSender?.send(EnterPinFragment.Response.ChooseDifferentMethod)
    }

    override fun onLinkClicked() {
        responseSender?.send(EnterPinFragment.Response.OpenHelpView)
    }

    fun handleRequest(request: EnterPinFragment.Request) {
        when (request) {
            EnterPinFragment.Request.ShowLoading -> {
                isLoading = true
                itsView?.displayLoadingButton()
            }
            EnterPinFragment.Request.HideLoading -> {
                isLoading = false
                itsView?.hideLoadingButton()
            }
            is EnterPinFragment.Request.ShowInvalidPin -> {
                numberOfTriesLeft = request.tryCountLeft
                showError(errorText)
            }
            // Only the view is cleared; itsPin keeps its last value until the next onPinChanged.
            EnterPinFragment.Request.ClearPinField -> itsView?.clearPin()
        }
    }

    /**
     * For example, tryCountLeft 1 gives the one-try-left text, while 2 or 0 gives the more-left
     * text.
     */
    private val errorText
        get() = if (numberOfTriesLeft == 1) EnterPinView.Text.InvalidPinErrorRetry1Left else EnterPinView.Text.InvalidPinErrorRetryMoreLeft

    companion object {
        const val LENGTH_OF_PIN = 6
    }
}
