/*
 * Contract between the controller and the PIN screen: the controller drives what is shown through
 * EnterPinView, and the view reports user input back through Listener.
 */
package com.belbero.waas.egk.screens.enterPin

import android.content.Context
import androidx.annotation.StringRes
import com.belbero.waas.egk.R

internal interface EnterPinView {

    fun displayPin(pin: String)

    fun clearPin()

    fun displayError(text: Text)

    fun displayLoadingButton()

    fun hideLoadingButton()

    fun hideError()

    interface Listener {
        fun onPinChanged(pin: String)

        fun onLinkClicked()
        fun onContinueButtonClicked()
        fun onChooseDifferentMethodButtonClicked()
    }

    /**
     * Each error text wraps a string resource id, and getString resolves it against the given
     * Context, so one constant gives the localized text at display time.
     */
    enum class Text(@StringRes val id: Int) {
        PinLengthError(id = R.string.egk_enter_pin_screen_invalid_pin_length_error),
        InvalidPinErrorRetry1Left(id = R.string.egk_enter_pin_screen_invalid_pin_error_retry_1_left),
        InvalidPinErrorRetryMoreLeft(id = R.string.egk_enter_pin_screen_invalid_pin_error_retry_more_left);

        fun getString(context: Context): String {
            return context.getString(id)
        }
    }
}
