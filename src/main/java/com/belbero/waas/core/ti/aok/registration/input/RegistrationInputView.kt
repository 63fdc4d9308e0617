/*
 * Contract between the registration input screen's display and its controller. The display shows
 * the number, its validity and errors and toggles submit, while the nested Listener carries the
 * user's actions back.
 */
package com.belbero.waas.core.ti.aok.registration.input

import com.belbero.waas.utils.validators.InputValidity

internal interface RegistrationInputView {

    fun showInputScreen()
    fun displayHealthInsuranceNumberValidity(validity: InputValidity)
    fun setHealthInsuranceNumber(healthInsuranceNumber: String, isReadOnly: Boolean? = null)
    fun showError(errorMessage: String)
    fun hideError()
    fun disableSubmit()
    fun enableSubmit()

    interface Listener {
        fun onContinueClicked()
        fun onCancelClicked()
        fun onErrorClicked()
        fun onHealthInsuranceNumberChanged(healthInsuranceNumber: String)
    }
}
