/*
 * Defines the contract between controller and UI. Listener carries user input and taps toward the
 * controller, and the other methods let the controller push state back to the screen.
 */
package com.belbero.waas.sms.verifyscreen

internal interface SmsTanVerifyView {

    interface Listener {
        fun onTanValueChanged(newValue: String?)
        fun onContinueClicked()
        fun onResendClicked()
        fun onChooseAnotherMethodClicked()
    }

    fun showPhoneNumber(phoneNumber: String)
    fun showError(text: ErrorText)
    fun hideError()
    fun showProgress()
    fun hideProgress()
    fun showTan(smsTan: String?)
    fun enableResendButton()
    fun disableResendButton()
}
