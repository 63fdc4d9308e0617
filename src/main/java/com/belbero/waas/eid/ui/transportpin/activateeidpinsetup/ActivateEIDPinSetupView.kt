/*
 * Declares the two-way contract between the PIN setup controller and its screen: calls to fill
 * fields, show or hide errors and move focus, plus a Listener for user input and button presses.
 */
package com.belbero.waas.eid.ui.transportpin.activateeidpinsetup

import androidx.annotation.StringRes
import com.belbero.waas.eid.R

internal interface ActivateEIDPinSetupView {
    fun setPin(pin: String)
    fun setRepeatPin(pin: String)

    fun showPinError(error: Text)
    fun hidePinError()

    fun showRepeatPinError(error: Text)
    fun hideRepeatPinError()

    fun focusRepeatPin()

    /**
     * Each error kind is tied to a string resource id, so the controller can store and replay an
     * error as an enum value rather than as text.
     */
    enum class Text(@StringRes val id: Int) {
        PinLengthError(id = R.string.activate_eid_pin_setup_pin_error_pin_length),
        PinsDoesNotMatchError(id = R.string.activate_eid_pin_setup_pin_error_pins_does_not_match),
    }

    interface Listener {
        fun onPinChanged(pin: String)
        fun onPinComplete(pin: String)
        fun onRepeatPinChanged(pin: String)

        fun onHelpButtonClicked()
        fun onContinueButtonClicked()
        fun onCancelButtonClicked()
    }
}
