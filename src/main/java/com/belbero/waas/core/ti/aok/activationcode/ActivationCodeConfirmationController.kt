/*
 * Keeps the state of the activation-code entry screen. It takes input events from the attached
 * view, validates the code, enables or disables the next button, and sends the user's choices
 * through the attached response sender. The entered code and its validity are stored through the
 * saved-state handle. The view and the sender are plain references that the host attaches and
 * detaches. While either one is detached, calls to it are skipped.
 */
package com.belbero.waas.core.ti.aok.activationcode

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.activationcode.ActivationCodeConfirmScreen
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property
import com.belbero.waas.utils.validators.InputValidity

internal class ActivationCodeConfirmationController(savedStateHandle: SavedStateHandle) :
    Controller by CoroutineController(savedStateHandle), ActivationCodeConfirmationView.Listener {

    private val codeValidator = ActivationCodeValidator()
    private var activationCode: String? by handle.property(key("Code"), null)
    private var view: ActivationCodeConfirmationView? = null
    private var responseSender: ResponseSender<ActivationCodeConfirmScreen.Response>? = null
    private var codeValidity:InputValidity by handle.property(key("CodeValidity"), InputValidity.Invalid.Empty)

    /**
     * Sends the stored code as it is, and sends nothing if no code has been entered.
     */
    override fun onConfirmCodeClicked() {
        activationCode
            ?.let { ActivationCodeConfirmScreen.Response.ConfirmActivationCode(it) }
            ?.let { responseSender?.send(it) }
    }

    override fun onRequestNewCodeClicked() {
        responseSender?.send(ActivationCodeConfirmScreen.Response.ResendActivationCode)
    }

    override fun onCodeChanged(code: String) {
        // Equal repeated values are ignored, so delivering the same text again does not clear a
        // shown error or notification.
        if (code != activationCode) {
            activationCode = code
            codeValidity = codeValidator.validate(code)
            view?.hideError()
            view?.hideNotification()
            toggleButton()
        }
    }

    override fun onTryOtherMethodClicked() {
        responseSender?.send(ActivationCodeConfirmScreen.Response.TryOtherMethod)
    }

    /**
     * Any error or notification is cleared on attach. The next button is not set here; it changes
     * only when the code changes.
     */
    fun attachView(view: ActivationCodeConfirmationView): ActivationCodeConfirmationController {
        this.view = view
        view.hideError()
        view.hideNotification()
        return this
    }

    fun detachView(): ActivationCodeConfirmationController {
        view = null
        return this
    }

    fun attachResponseSender(
        responseSender: ResponseSender<ActivationCodeConfirmScreen.Response>,
    ): ActivationCodeConfirmationController {
        this.responseSender = responseSender
        return this
    }

    fun detachResponseSender(): ActivationCodeConfirmationController {
        this.responseSender = null
        return this
    }

    fun handleRequest(request: ActivationCodeConfirmScreen.Request) {
        when (request) {
            is ActivationCodeConfirmScreen.Request.Start -> {
                handleParams(request.params)
            }
        }
    }

    /**
     * Back is reported as TryOtherMethod, the same response as the explicit button.
     */
    fun handleBackPress() {
        responseSender?.send(ActivationCodeConfirmScreen.Response.TryOtherMethod)
    }

    private fun toggleButton() {
        // Runs the validator again on the stored code; a null code is passed to it unchanged.
        if (codeValidator.validate(activationCode) == InputValidity.Valid) {
            view?.enableNext()
        } else {
            view?.disableNext()
        }
    }

    private fun handleParams(params: ActivationCodeConfirmScreen.Params) {
        // Params without an errorNotification leave the view unchanged.
        params.errorNotification?.let {
            when (it) {
                ActivationCodeConfirmScreen.Notification.CODE_NOT_VALID -> {
                    view?.displayCodeInvalidError()
                }

                ActivationCodeConfirmScreen.Notification.NEW_CODE_REQUESTED_TOO_EARLY -> {
                    view?.showNewCodeRequestedTooEarlyNotification()
                }
            }
        }
    }

    /**
     * Field names are prefixed so that saved-state entries such as Code stay apart from other keys
     * in the same handle.
     */
    private fun key(fieldName: String): String {
        return "com.belbero.waas/core/ti/barmer/ActivationCode/$fieldName"
    }

}
