/*
 * Holds the SMS TAN screen's state in a SavedStateHandle-backed store and replays it onto
 * whichever view is attached. The view reports typed text and taps through
 * SmsTanVerifyView.Listener. The controller validates the TAN and sends Response messages through
 * the attached ResponseSender. Incoming Request messages go through handleRequest, which updates
 * both the stored flags and the view. The view and the sender are nullable and attached
 * separately, so changes made while no view is attached are only stored and then shown by the next
 * attachView.
 */
package com.belbero.waas.sms.verifyscreen

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.sms.verifyscreen.SmsTanVerifyActivity.Request
import com.belbero.waas.sms.verifyscreen.SmsTanVerifyActivity.Response
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

internal class SmsTanVerifyController(
    savedStateHandle: SavedStateHandle
) : Controller by CoroutineController(savedStateHandle), SmsTanVerifyView.Listener {
    private var view: SmsTanVerifyView? = null
    private var responseSender: ResponseSender<Response>? = null

    /**
     * The key matches the extra that SmsTanVerifyScreen puts on the launching intent, and no
     * default is given here.
     */
    private val phoneNumber by handle.property<String>("com.belbero.waas/SmsTanVerifyActivity/phone_number")

    /**
     * Each of these keyed properties lives in the handle, not in plain fields, so the values
     * outlive this controller and its view.
     */
    private var tanValue by handle.property<String?>(TAN_VALUE, null)
    private var previousError by handle.property<ErrorText?>(ERROR, null)
    private var inProgress by handle.property(IN_PROGRESS, false)
    private var isResendButtonEnabled by handle.property(RESEND_BUTTON_STATE, true)

    /**
     * Pushes every stored value onto the new view. It only calls showError and showProgress when
     * there is something to show, because a freshly inflated view is assumed to start with no
     * error and no loader.
     */
    fun attachView(view: SmsTanVerifyView) = apply {
        this.view = view
        view.showPhoneNumber(phoneNumber)
        view.showTan(tanValue)
        previousError?.let(view::showError)
        if (inProgress) view.showProgress()
        if (isResendButtonEnabled) {
            view.enableResendButton()
        } else {
            view.disableResendButton()
        }
    }

    fun detachView() = apply {
        this.view = null
    }

    fun attachResponseSender(responseSender: ResponseSender<Response>) = apply {
        this.responseSender = responseSender
    }

    fun detachResponseSender() = apply {
        this.responseSender = null
    }

    /**
     * Only stores the text. Validation waits until Continue is tapped, so typing never shows or
     * clears an error.
     */
    override fun onTanValueChanged(newValue: String?) {
        tanValue = newValue
    }



    override fun onContinueClicked() {
        // Nothing is sent if validation fails or if no sender is attached. In the second case the
        // tap is dropped, not queued.
        tanValue.let(::showTanValidationAndReturnTanIfValid)?.let {
            responseSender?.send(Response.HandleOtp(it))
        }
    }

    private fun showTanValidationAndReturnTanIfValid(tanValue: String?): String? {
        // Accepts non-empty, all-digit strings of at least 6 characters, with no upper limit. For
        // example, "123456" and "1234567" pass, while null, "", "12345" and "12a456" all show the
        // same error and return null.
        return if (tanValue.isNullOrEmpty().not() && tanValue!!.all { it.isDigit() } && tanValue.length >= VALID_OTP_LENGTH) {
            hideError()
            tanValue
        } else {
            showError(ErrorText.TAN_IS_LESS_THAN_6_DIGIT)
            null
        }
    }

    /**
     * The error is stored before the view is touched, so a view that is detached now still gets it
     * replayed on the next attachView.
     */
    private fun showError(error: ErrorText) {
        previousError = error
        view?.showError(error)
    }

    private fun hideError() {
        previousError = null
        view?.hideError()
    }

    /**
     * Each branch both persists the flag and updates the current view, if there is one.
     */
    fun handleRequest(request: Request) {
        when (request) {
            is Request.ShowError -> showError(request.errorText)
            is Request.HideError -> hideError()
            is Request.ShowProgress -> showProgress()
            is Request.HideProgress -> hideProgress()
            is Request.EnableResendButton -> enableResendButton()
            is Request.DisableResendButton -> disableResendButton()
        }
    }

    private fun disableResendButton() {
        view?.disableResendButton()
        isResendButtonEnabled = false
    }

    private fun enableResendButton() {
        view?.enableResendButton()
        isResendButtonEnabled = true
    }

    private fun hideProgress() {
        view?.hideProgress()
        inProgress = false
    }

    private fun showProgress() {
        view?.showProgress()
        inProgress = true
    }

    /**
     * Sends the request regardless of isResendButtonEnabled. Gating is left to the view's enabled
     * state.
     */
    override fun onResendClicked() {
        responseSender?.send(Response.ResendSms)
    }

    override fun onChooseAnotherMethodClicked() {
        responseSender?.send(Response.ChooseAnotherMethod)
    }

    companion object {
        private const val VALID_OTP_LENGTH = 6
        const val TAN_VALUE = "com.belbero.waas/SmsTanVerifyActivity/SmsTanVerifyController/sms_tan"
        const val ERROR = "com.belbero.waas/SmsTanVerifyActivity/SmsTanVerifyController/error"
        const val IN_PROGRESS = "com.belbero.waas/SmsTanVerifyActivity/SmsTanVerifyController/in_progress"
        const val RESEND_BUTTON_STATE = "com.belbero.waas/SmsTanVerifyActivity/SmsTanVerifyController/resend_button_state"
    }
}
