/*
 * Drives the PIN setup screen: it collects a PIN and its repetition from the view's listener
 * callbacks, checks both when Continue is pressed, and reports the outcome through resultSender.
 * Entered values and shown errors live in the SavedStateHandle, so a view attached later through
 * attachView gets them replayed. The view and the sender may each be null at any time. Every call
 * to them is a safe call, so input that arrives with no view attached only updates the stored
 * state.
 */
package com.belbero.waas.eid.ui.transportpin.activateeidpinsetup

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property
import kotlin.coroutines.CoroutineContext

internal class ActivateEIDPinSetupController(override val handle: SavedStateHandle): Controller,
    ActivateEIDPinSetupView.Listener {

    /**
     * Coroutine work is handed to a CoroutineController built on the same handle, which backs both
     * cancelAllJobs and coroutineContext below.
     */
    private val coroutineController = CoroutineController(handle)

    private var itsView: ActivateEIDPinSetupView? = null

    /**
     * These four values are backed by the SavedStateHandle under the companion keys, so they
     * outlive the view and are read back in attachView.
     */
    private var pin: String? by handle.property(PIN, null)
    private var repeatedPin: String? by handle.property(REPEATED_PIN, null)
    private var pinError: ActivateEIDPinSetupView.Text? by handle.property(PIN_ERROR, null)
    private var repeatPinError: ActivateEIDPinSetupView.Text? by handle.property(REPEAT_PIN_ERROR, null)

    var resultSender: ResponseSender<ActivateEIDPinSetupFragment.Result>? = null

    /**
     * Replays stored input and errors into a freshly created view; a field with nothing stored is
     * left as the view shows it.
     */
    fun attachView(view: ActivateEIDPinSetupView) {
        itsView = view

        pin?.let { view.setPin(it) }
        repeatedPin?.let { view.setRepeatPin(it) }
        pinError?.let { view.showPinError(it) }
        repeatPinError?.let { view.showRepeatPinError(it) }
    }

    fun detachView() {
        itsView = null
    }

    override fun onPinChanged(pin: String) {
        this.pin = pin
    }

    /**
     * Focus moves on to the repeat field once the first PIN is reported complete.
     */
    override fun onPinComplete(pin: String) {
        this.pin = pin
        itsView?.focusRepeatPin()
    }

    override fun onRepeatPinChanged(pin: String) {
        this.repeatedPin = pin
    }

    override fun onHelpButtonClicked() {
        resultSender?.send(ActivateEIDPinSetupFragment.Result.OpenHelpWindow)
    }

    /**
     * Returns zero, one or two PINs. Each valid PIN clears its stored and shown error, and each
     * invalid one gets PinLengthError, so the list has two entries only when both pass.
     */
    private fun getPinsOrShowError(): List<String> {
        val pin = this.pin
        val repeatedPin = this.repeatedPin

        val result = mutableListOf<String>()

        // A PIN passes if it has at least LENGTH_OF_PIN characters and all of them are digits, so
        // "12345" and "12a456" both fail.
        if (pin == null || pin.length < LENGTH_OF_PIN || !pin.all(Char::isDigit)) {
            showPinError(ActivateEIDPinSetupView.Text.PinLengthError)
        } else {
            pinError = null
            itsView?.hidePinError()
            result.add(0, pin)
        }

        if (repeatedPin == null || repeatedPin.length < LENGTH_OF_PIN || !repeatedPin.all(Char::isDigit)) {
            showRepeatPinError(ActivateEIDPinSetupView.Text.PinLengthError)
        } else {
            repeatPinError = null
            itsView?.hideRepeatPinError()
            // Appended, since the first PIN may be missing from the list
            result.add(repeatedPin)
        }

        return result
    }

    /**
     * With "123456" and "123456" this sends Continue("123456"). With "123456" and "654321" both
     * fields show the mismatch error. If either PIN fails the length check, the list is short and
     * nothing is sent.
     */
    override fun onContinueButtonClicked() {
        getPinsOrShowError()
            .takeIf { it.size == 2 }
            ?.let {
                val firstPin = it[0]
                val secondPin = it[1]

                if (firstPin == secondPin) {
                    resultSender?.send(ActivateEIDPinSetupFragment.Result.Continue(firstPin))
                } else {
                    showPinError(ActivateEIDPinSetupView.Text.PinsDoesNotMatchError)
                    showRepeatPinError(ActivateEIDPinSetupView.Text.PinsDoesNotMatchError)
                }
            }?: Unit
    }

    /**
     * The error is stored before it is shown, so it reappears if a new view is attached.
     */
    private fun showPinError(error: ActivateEIDPinSetupView.Text) {
        pinError = error
        itsView?.showPinError(error)
    }

    private fun showRepeatPinError(error: ActivateEIDPinSetupView.Text) {
        repeatPinError = error
        itsView?.showRepeatPinError(error)
    }

    override fun onCancelButtonClicked() {
        resultSender?.send(ActivateEIDPinSetupFragment.Result.Cancel)
    }

    override fun cancelAllJobs() {
        coroutineController.cancelAllJobs()
    }

    override val coroutineContext: CoroutineContext
        get() = coroutineController.coroutineContext

    fun onBackPressed() {
    }

    companion object {
        private const val PREFIX = "com.belbero.waas.eid/ActivateEIDPinSetupController/"

        const val PIN = PREFIX + "PIN"
        const val REPEATED_PIN = PREFIX + "REPEATED_PIN"
        const val PIN_ERROR = PREFIX + "PIN_ERROR"
        const val REPEAT_PIN_ERROR = PREFIX + "REPEAT_PIN_ERROR"

        private const val LENGTH_OF_PIN = 6
    }
}
