/*
 * Keeps the state of the PUK entry screen (error text, progress flag and the typed PUK) in the
 * SavedStateHandle, so it outlives the fragment, and copies it into whichever view is attached.
 * Requests from the fragment change this state and then redraw the view. User events from the view
 * check the PUK and send responses through the sender. State can change while no view is attached,
 * and it is applied on the next attachView.
 */
package com.belbero.waas.egk.screens.enterpuk

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.egk.screens.enterpuk.EnterPukFragment.Request.HideError
import com.belbero.waas.egk.screens.enterpuk.EnterPukFragment.Request.HideLoading
import com.belbero.waas.egk.screens.enterpuk.EnterPukFragment.Request.ShowInvalidPuk
import com.belbero.waas.egk.screens.enterpuk.EnterPukFragment.Request.ShowLoading
import com.belbero.waas.egk.screens.enterpuk.EnterPukFragment.Response.ChooseDifferentMethod
import com.belbero.waas.egk.screens.enterpuk.EnterPukFragment.Response.HandlePuk
import com.belbero.waas.egk.screens.enterpuk.EnterPukFragment.Response.OpenHelpDialog
import com.belbero.waas.egk.screens.enterpuk.EnterPukView.Text.PinLengthError
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

internal class EnterPukController(
    override val handle: SavedStateHandle
) : Controller by CoroutineController(handle), EnterPukView.Listener {

    /**
     * Set by the fragment in onCreate and cleared in onDestroy; while it is null, responses are
     * silently dropped by the safe calls.
     */
    internal var itsResponseSender: ResponseSender<EnterPukFragment.Response>? = null

    private var itsView: EnterPukView? = null
    /**
     * Each saved property's key is prefixed by key(), so entries from other controllers sharing
     * the handle cannot collide with it.
     */
    private var itsError by handle.property<EnterPukView.Text?>(key("error"), null)
    private var isInProgress by handle.property(key("in_progress"), false)
    private var itsPuk by handle.property<String?>(key("puk"), null)

    private fun key(key: String) = "com.belbero.waas/egk/EnterPukController/$key"

    fun attachView(view: EnterPukView) {
        itsView = view
        // Redraws at once so that a recreated view shows the restored error and progress state.
        updateView()
    }

    fun detachView() {
        itsView = null
    }

    fun handleRequest(request: EnterPukFragment.Request) {
        when (request) {
            is ShowLoading    -> isInProgress = true
            is HideLoading    -> isInProgress = false
            is ShowInvalidPuk -> itsError = EnterPukView.Text.InvalidPin(request.retryCountLeft)
            is HideError      -> itsError = null
        }
        updateView()
    }

    override fun onPukChanged(puk: String) {
        itsPuk = puk
    }

    override fun onContinueButtonClicked() {
        val puk = itsPuk
        // The length check is a minimum, so with PUK_LENGTH 8: "1234567" fails, "12345678" and
        // "123456789" pass, and "1234567a" fails the digit check. An untouched field (null) also
        // fails.
        if (puk == null || puk.length < PUK_LENGTH || !puk.all { it.isDigit() }) {
            itsError = PinLengthError
            updateView()
            return
        }

        // The earlier error, such as InvalidPin, is cleared before the PUK is handed on, so it
        // does not stay visible during the new attempt.
        itsError = null
        updateView()

        itsResponseSender?.send(HandlePuk(puk))
    }

    override fun onCancelButtonClicked() {
        itsError = null
        // Cancel also stops the progress display, because the screen is being left for a different
        // method.
        isInProgress = false
        updateView()
        itsResponseSender?.send(ChooseDifferentMethod)
    }

    override fun onHelpLinkClicked() {
        itsResponseSender?.send(OpenHelpDialog)
    }

    private fun updateView() {
        val view = itsView ?: return
        // If an error is set, showError runs; only when itsError is null does the elvis fall
        // through to hideError.
        itsError?.let(view::showError) ?: view.hideError()
        if (isInProgress) view.showProgress() else view.hideProgress()
    }

    /** Back presses are ignored on this screen. */
    fun onBackPressed() {}

    companion object {
        private const val PUK_LENGTH = 8
    }
}
