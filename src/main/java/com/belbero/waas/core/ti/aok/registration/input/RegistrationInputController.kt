/*
 * Keeps the state of the insurance-number input screen and decides what the view shows and which
 * response is sent back. The number, its validity, the validation flag and the error text are
 * stored through the SavedStateHandle under prefixed keys, while view and responseSender are plain
 * references set between the attach and detach calls. Every change from the view is validated, but
 * validity and the submit button are shown only after the first continue click turns validation
 * on. Continue answers InputFinished only for a Valid number, and cancel or back always answers
 * CancelInput.
 */
package com.belbero.waas.core.ti.aok.registration.input

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.User
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property
import com.belbero.waas.utils.validators.InputValidity

internal class RegistrationInputController(handle: SavedStateHandle) :
    Controller by CoroutineController(handle), RegistrationInputView.Listener {

    /**
     * Null while detached, and sends are then dropped by the safe call.
     */
    private var responseSender: ResponseSender<RegistrationInputActivity.Response>? = null

    private val healthInsuranceNumberValidator = HealthInsuranceNumberValidator()

    /**
     * key builds names such as "com.belbero.waas/core/ti/aok/Registration/HealthInsuranceNumber".
     */
    private var healthInsuranceNumber: String by handle.property(key("HealthInsuranceNumber"), "")
    /**
     * Starts as Invalid.Empty to match the empty number, so isAllDataValid is false until the
     * validator returns Valid.
     */
    private var healthInsuranceNumberValidity: InputValidity by
    handle.property(key("HealthInsuranceNumberValidity"), InputValidity.Invalid.Empty)

    /**
     * Set only by turnOnValidation and never cleared in this class.
     */
    private var isValidationEnabled: Boolean by handle.property(key("IsValidationEnabled"), false)

    private var errorMessage: String by handle.property(key("ErrorMessage"), "")

    private var view: RegistrationInputView? = null

    fun attachView(view: RegistrationInputView): RegistrationInputController {
        this.view = view
        updateUI()
        return this
    }

    fun detachView(): RegistrationInputController {
        view = null
        return this
    }

    fun attachResponseSender(responseSender: ResponseSender<RegistrationInputActivity.Response>): RegistrationInputController {
        this.responseSender = responseSender
        return this
    }

    fun detachResponseSender(): RegistrationInputController {
        responseSender = null
        return this
    }

    fun handleBackPress() {
        onCancelClicked()
    }

    fun handleRequest(request: RegistrationInputActivity.Request) {
        when (request) {
            is RegistrationInputActivity.Request.FinishInput -> {
                // NO OP
            }
            is RegistrationInputActivity.Request.ContinueFrom ->
                with(request) {
                    // If the stored number is "" and the user carries "X1", the number is set and
                    // validated, but a non-blank stored number wins over the request.
                    updateIfNotRestored(
                        newValue = user.healthInsuranceNumber,
                        oldValue = healthInsuranceNumber,
                        set = ::onHealthInsuranceNumberChanged
                    )
                    updateIfNotRestored(
                        newValue = errorMessage,
                        oldValue = this@RegistrationInputController.errorMessage,
                        set = { this@RegistrationInputController.errorMessage = it }
                    )
                    // The return ends handleRequest once the view is repainted with the merged
                    // state.
                    updateUI()
                    return
                }
        }
    }

    /**
     * A blank error shows nothing, and validity marks and submit state wait until validation is
     * on, so a fresh screen shows no marks.
     */
    private fun updateUI() {
        view?.showInputScreen()

        view?.setHealthInsuranceNumber(healthInsuranceNumber)
        if(errorMessage.isNotBlank()) {
            view?.showError(errorMessage)
        }

        if (isValidationEnabled) {
            view?.displayHealthInsuranceNumberValidity(healthInsuranceNumberValidity)
            toggleSubmitButton()
        }
    }

    override fun onHealthInsuranceNumberChanged(healthInsuranceNumber: String) {
        // Unchanged text skips revalidation and repainting.
        if (this.healthInsuranceNumber != healthInsuranceNumber) {
            this.healthInsuranceNumber = healthInsuranceNumber ?: ""
            // Validity is kept current even with validation off, so turnOnValidation can show it
            // at once.
            healthInsuranceNumberValidity = healthInsuranceNumberValidator.validate(healthInsuranceNumber)
            if (isValidationEnabled) {
                view?.displayHealthInsuranceNumberValidity(healthInsuranceNumberValidity)
                toggleSubmitButton()
            }
        }
    }

    override fun onErrorClicked() {
        // Clearing the stored text keeps updateUI from showing the error again on a later attach.
        errorMessage = ""
        view?.hideError()
    }

    override fun onContinueClicked() {
        // The first click turns validation on even for invalid input, showing why nothing is sent.
        turnOnValidation()

        if (isAllDataValid()) {
            responseSender?.send(
                RegistrationInputActivity.Response.InputFinished(
                    asUser()
                )
            )
        }
    }

    override fun onCancelClicked() {
        // Sent whatever the validity, carrying the current number.
        responseSender?.send(RegistrationInputActivity.Response.CancelInput(asUser()))
    }

    private fun turnOnValidation() {
        if (!isValidationEnabled) {
            isValidationEnabled = true
            view?.displayHealthInsuranceNumberValidity(healthInsuranceNumberValidity)
            toggleSubmitButton()
        }
    }

    private fun isAllDataValid() = healthInsuranceNumberValidity == InputValidity.Valid

    private fun toggleSubmitButton() {
        if (isAllDataValid()) view?.enableSubmit() else view?.disableSubmit()
    }

    private fun key(fieldName: String): String {
        return "com.belbero.waas/core/ti/aok/Registration/$fieldName"
    }

    /**
     * Only the number is filled; the other fields are empty strings or null.
     */
    private fun asUser(): User {
        return User(
            "",
            "",
            null,
            healthInsuranceNumber
        )
    }

    /**
     * Null or blank new values and non-blank old values both leave the field as is.
     */
    private fun updateIfNotRestored(newValue: String?, oldValue: String, set: (String) -> Unit) {
        if (!newValue.isNullOrBlank() && oldValue.isBlank()) {
            set(newValue)
        }
    }
}
