/*
 * Drives the email verification code screen, keeping the email, the typed code, its validity, the
 * last notification and a validation switch in the SavedStateHandle so they outlive the
 * controller's host. Requests from the activity seed that state, view callbacks update it, and
 * user decisions go out as responses through the attached ResponseSender. The view and the sender
 * are attached and detached separately. While either is null, calls meant for it are dropped
 * through safe calls. attachView repaints the view from saved state right away, so a view attached
 * after a request still shows it.
 */
package com.belbero.waas.core.ti.aok.email.verifier

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.EmailVerifier
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property
import com.belbero.waas.utils.validators.EmailVerifierCodeValidator
import com.belbero.waas.utils.validators.InputValidator
import com.belbero.waas.utils.validators.InputValidity

internal class EmailVerifierController(
    savedStateHandle: SavedStateHandle
) : Controller by CoroutineController(savedStateHandle), EmailVerifierView.Listener {

    /**
     * Null while detached; every send uses a safe call, so responses produced then are lost.
     */
    private var responseSender: ResponseSender<EmailVerifierActivity.Response>? = null
    private var view: EmailVerifierView? = null

    private val codeValidator: InputValidator = EmailVerifierCodeValidator()

    /**
     * The empty initial value is what updateIfNotRestored treats as "not restored".
     */
    private var email by handle.property(key = key("Email"), initialValue = "")

    private var code by handle.property(key = key("Code"), initialValue = "")

    /**
     * Starts as Empty, so confirming before any edit fails isAllDataValid.
     */
    private var codeValidity by handle.property<InputValidity>(
        key = key("CodeValidity"),
        initialValue = InputValidity.Invalid.Empty
    )

    private var notification by handle.property<EmailVerifier.Notification?>(
        key = key("Error"),
        initialValue = null
    )

    /**
     * Stays off until the user confirms or a notification arrives, so no code error shows while
     * the user types the first code.
     */
    private var validationEnabled by handle.property(
        key = key("ValidationEnabled"),
        initialValue = false
    )

    fun handleBackPress() {
        responseSender?.send(EmailVerifierActivity.Response.EmailVerificationCancelled)
    }

    fun handleRequest(request: EmailVerifierActivity.Request) {
        when (request) {
            is EmailVerifierActivity.Request.StartEmailVerification -> {
                // email and code are taken from the incoming params only if not restored from the saved instance state
                request.params.email
                    .updateIfNotRestored(email) { email = it }
                // Routed through onCodeChanged rather than assigned, so codeValidity is recomputed
                // by the validator.
                request.params.code
                    .updateIfNotRestored(code) { onCodeChanged(it) }
                // Unlike the string overload, any notification the request carries is applied,
                // even when one was restored.
                request.params.notification
                    .updateIfNotRestored(notification) { notification = it }

                updateUI()
            }
            EmailVerifierActivity.Request.FinishVerification -> Unit
        }
    }

    fun attachView(view: EmailVerifierView): EmailVerifierController {
        this.view = view
        updateUI()

        return this
    }

    fun detachView(): EmailVerifierController {
        view = null
        return this
    }

    fun attachResponseSender(
        responseSender: ResponseSender<EmailVerifierActivity.Response>
    ): EmailVerifierController {
        this.responseSender = responseSender
        return this
    }

    fun detachResponseSender(): EmailVerifierController {
        responseSender = null
        return this
    }

    /**
     * Repaints from saved state in a fixed order: base screen with error and notification cleared,
     * then email and code, then the notification, then the validity error. Example: with
     * CODE_EXPIRED, validation turns on, the expired notice shows, and an Empty or Format
     * codeValidity then shows the invalid code error.
     */
    private fun updateUI() {
        view?.showEmailConfirm()
        view?.hideError()
        view?.hideNotification()
        view?.setEmail(email)
        view?.setCode(code)
        notification?.let {
            // Any notification turns validation on, and the two code-request cases turn it back
            // off, so after them errors stay hidden until the next confirm.
            validationEnabled = true
            when (it) {
                EmailVerifier.Notification.NEW_CODE_REQUESTED -> {
                    validationEnabled = false
                    view?.showNewCodeRequestedNotification(email)
                }
                EmailVerifier.Notification.NEW_CODE_REQUESTED_TOO_EARLY -> {
                    validationEnabled = false
                    view?.showNewCodeRequestedTooEarlyNotification()
                }

                EmailVerifier.Notification.CODE_EXPIRED -> view?.showCodeExpiredNotification()
                EmailVerifier.Notification.FAILURE_LIMIT_REACHED ->
                    view?.showFailureLimitReachedError()
                EmailVerifier.Notification.CODE_NOT_VALID -> {
                    // No view call here; displayCodeValidityIfEnabled below shows it, and it lasts
                    // until onCodeChanged recomputes validity.
                    codeValidity = InputValidity.Invalid.Format
                }
            }
        }
        displayCodeValidityIfEnabled()
    }

    override fun onCodeChanged(code: String) {
        // skip if the code is unchanged
        if (code != this.code) {
            this.code = code
            // A CODE_NOT_VALID notice refers to the previous input, so it is dropped once the code
            // changes.
            if (notification == EmailVerifier.Notification.CODE_NOT_VALID) notification = null
            codeValidity = codeValidator.validate(code)
            displayCodeValidityIfEnabled()
        }
    }

    override fun onChangeEmailClicked() {
        responseSender?.send(EmailVerifierActivity.Response.EmailVerificationCancelled)
    }

    /**
     * Forces validation on so an invalid code shows its error, and sends the code only when the
     * validator judged it Valid.
     */
    override fun onConfirmEmailClicked() {
        turnOnValidation()
        if (isAllDataValid()) {
            responseSender?.send(EmailVerifierActivity.Response.VerifyEmailWithCode(code))
        }
    }

    override fun onRequestNewVerificationCodeClicked() {
        responseSender?.send(EmailVerifierActivity.Response.RequestNewVerificationCode)
    }

    private fun turnOnValidation() {
        if (!validationEnabled) {
            validationEnabled = true
            displayCodeValidityIfEnabled()
        }
    }

    /**
     * Empty and Format show the same error, and nothing changes while validation is off.
     */
    private fun displayCodeValidityIfEnabled() {
        if (validationEnabled)
            when (codeValidity) {
                InputValidity.Valid -> view?.hideError()
                InputValidity.Invalid.Format,
                InputValidity.Invalid.Empty -> view?.showInvalidCodeError()
            }
    }

    private fun isAllDataValid(): Boolean =
        codeValidity == InputValidity.Valid

    /**
     * Applies the incoming value only when it is non-blank and the saved one is blank. Example:
     * incoming "123456" with saved "" updates, while incoming "" or saved "12" keeps the saved
     * value.
     */
    private fun String?.updateIfNotRestored(restored: String, update: (String) -> Unit) {
        if (this?.isNotBlank() == true && restored.isBlank())
            update(this)
    }

    private fun EmailVerifier.Notification?.updateIfNotRestored(
        restored: EmailVerifier.Notification?,
        update: (EmailVerifier.Notification) -> Unit
    ) {
        this?.let { update(it) }
    }

    /**
     * For example, key("Code") gives "com.belbero.waas/core/ti/aok/EmailVerifier/Code".
     */
    private fun key(fieldName: String) =
        "com.belbero.waas/core/ti/aok/EmailVerifier/$fieldName"
}
