/*
 * Holds the PIN screen's state and turns view events into replies. The typed PIN and the last
 * error live in handle under Route.EnterPin keys, and results go out through responseSender.
 * EnterPinFragmentComponent must set context and responseSender before any clicks arrive.
 */
package com.belbero.waas.eid.ui.enterPin

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.eid.ui.Route
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

internal class EnterPinController(
    private val savedStateHandle: SavedStateHandle
) : Controller by CoroutineController(savedStateHandle), EnterPinView.Listener {
    private var pin: String? by handle.property(Route.EnterPin.pin, null)
    private var errorMessage: String? by handle.property(Route.EnterPin.failureMessage, null)

    lateinit var context: Context
    /**
     * This is null outside the fragment's ON_CREATE to ON_DESTROY span. In that span's absence,
     * the safe calls drop replies without error.
     */
    var responseSender: ResponseSender<EnterPinFragment.Response>? = null

    private var view: EnterPinView? = null

    /**
     * Shows any stored error on the newly attached view, so the error survives when the view is
     * recreated.
     */
    fun attachView(view: EnterPinView): EnterPinController {
        this.view = view
        errorMessage?.let { view.showError(it) }
        return this
    }

    fun detachView(): EnterPinController {
        this.view = null
        return this
    }

    override fun onPinChanged(newPin: String) {
        pin = newPin
    }

    /**
     * Example: "12345" is shorter than six characters, so the error is shown and saved. "123456"
     * sends Success("123456"). A null pin, where nothing was typed, also shows the error.
     */
    override fun onContinueButtonClicked() {
        val currentPin = pin
        if (currentPin != null && !isPinInvalid(currentPin)) {
            responseSender?.send(EnterPinFragment.Response.Success(pin = currentPin))
        } else {
            val message = context.getString(DynamicVisualElementStorage.strings.eidPinErrorIncorrectMessage)
            view?.showError(message)
            errorMessage = message
        }
    }

    override fun onCancelButtonClicked() {
        responseSender?.send(EnterPinFragment.Response.Cancelled)
    }

    override fun onHelpClicked() {
        responseSender?.send(EnterPinFragment.Response.OpenHelpDialog)
    }

    /** The PIN has 6 digits. */
    private fun isPinInvalid(pin: String) =
        pin.isBlank() || pin.isEmpty() || pin.length < EXPECTED_PIN_LENGTH

    private companion object {
        const val EXPECTED_PIN_LENGTH = 6
    }
}
