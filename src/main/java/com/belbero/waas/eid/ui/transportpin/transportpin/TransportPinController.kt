/*
 * Holds the state and logic of the transport PIN screen, apart from the view's lifetime. The PIN
 * typed so far and the current error text live in the SavedStateHandle under the companion keys,
 * so they outlive the view. attachView replays them onto each new view, and detachView drops the
 * reference. onPinChanged only records input, and onContinueButtonClicked validates it, then
 * either shows and stores an error or sends a Continue result; every send is skipped while no
 * responseSender is set.
 */
package com.belbero.waas.eid.ui.transportpin.transportpin

import android.content.Context

import androidx.lifecycle.SavedStateHandle

import com.belbero.waas.eid.R
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

import kotlin.coroutines.CoroutineContext

internal class TransportPinController(
    savedStateHandle: SavedStateHandle
) : Controller,
    TransportPinView.Listener {

    /**
     * Must stay above the state delegates: handle reads this field, and the delegates call handle
     * during initialization, so moving it below them would fail at construction.
     */
    private val coroutineController = CoroutineController(savedStateHandle)

    ////////////////////////////////////////////////////////////////////////
    // Dependencies
    ////////////////////////////////////////////////////////////////////////

    internal var responseSender: ResponseSender<TransportPinFragment.Result>? = null

    /**
     * Set by the hosting fragment; reading it in onContinueButtonClicked before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var applicationContext: Context

    ////////////////////////////////////////////////////////////////////////
    // States
    ////////////////////////////////////////////////////////////////////////

    private var pin: String? by handle.property(PIN, null)

    /**
     * Keeps the displayed text rather than a resource id, so attachView can show it again as is.
     */
    private var error: String? by handle.property(ERROR, null)

    ////////////////////////////////////////////////////////////////////////
    // View
    ////////////////////////////////////////////////////////////////////////

    fun attachView(
        view: TransportPinView
    ) {
        itsView = view

        // With nothing typed yet, the new field is left untouched.
        pin?.let {
            view.setPin(pin = it)
        }

        error?.let {
            view.showError(text = it)
        }
    }

    fun detachView() {
        itsView = null
    }

    ////////////////////////////////////////////////////////////////////////
    // Listeners
    ////////////////////////////////////////////////////////////////////////

    override fun onContinueButtonClicked() {
        val pin = this.pin
        // Needs at least NUMBER_OF_PINS characters, so 1234 fails while 12345 and 123456 pass;
        // there is no upper bound here.
        val isPastePinLengthValid = pin != null && pin.length >= NUMBER_OF_PINS
        // For a null PIN this gives null, which is not true, so it is only true when some
        // character is not a digit, for example 12a45.
        val hasPastePinInvalidFormat = pin?.any { char -> !char.isDigit() } == true

        // An empty string fails too, since length 0 is below the minimum; the explicit null test
        // lets pin be used as non-null below.
        if (pin == null || !isPastePinLengthValid || hasPastePinInvalidFormat) {
            val errorMessage = applicationContext.getString(R.string.transport_pin_invalid_pin_length_error)
            itsView?.showError(text = errorMessage)
            // Saved so the message reappears after the view is recreated.
            error = errorMessage
            return
        }
        itsView?.hideError()
        error = null
        // Reached only with a non-null, all-digit PIN of sufficient length; with no sender
        // attached the result is dropped.
        responseSender?.send(TransportPinFragment.Result.Continue(transportPin = pin))
    }

    override fun onCancelButtonClicked() {
        responseSender?.send(TransportPinFragment.Result.Cancel)
    }

    override fun onHelpButtonClicked() {
        responseSender?.send(TransportPinFragment.Result.OpenHelpWindow)
    }

    override fun onPinChanged(pin: String) {
        this.pin = pin
    }

    ////////////////////////////////////////////////////////////////////////
    // Life cycle
    ////////////////////////////////////////////////////////////////////////

    fun onBackPressed() {}

    ////////////////////////////////////////////////////////////////////////
    // Job
    ////////////////////////////////////////////////////////////////////////

    override fun cancelAllJobs() {
        coroutineController.cancelAllJobs()
    }

    override val coroutineContext: CoroutineContext
        get() = coroutineController.coroutineContext

    override val handle: SavedStateHandle
        get() = coroutineController.handle

    ////////////////////////////////////////////////////////////////////////
    // Private
    ////////////////////////////////////////////////////////////////////////

    private var itsView: TransportPinView? = null

    companion object {

        /**
         * Keys carry the class path, so entries from different controllers stay apart if they
         * share a handle.
         */
        private const val PIN = "com.belbero.waas.eid/TransportPinController/pin"
        const val ERROR = "com.belbero.waas.eid/TransportPinController/error"

        /// Minimum number of digits the entered transport PIN must have.
        private const val NUMBER_OF_PINS = 5
    }

}
