/*
 * Adapts EmailVerifierView to the compose screen by recording each show, hide and set call as a
 * plain field. None of these calls sets content; the fields reach EmailVerifierScreen only as the
 * arguments built inside the showEmailConfirm lambda. Typed code flows the other way, stored
 * locally and then passed to the listener. The notification flags map one to one onto the screen's
 * boolean parameters.
 */
package com.belbero.waas.core.ti.aok.email.verifier

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent

internal class EmailVerifierViewImpl(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    private val listener: EmailVerifierView.Listener
) : EmailVerifierView {
    private var codeExpired: Boolean = false
    private var inValidCode: Boolean = false
    /**
     * limitReached is never cleared in this class once set.
     */
    private var limitReached: Boolean = false
    private var requestNewCode: Boolean = false
    private var requestNewCodeTooEarly: Boolean = false
    /**
     * Inflated from compose_root without attaching to the parent; showEmailConfirm places the
     * compose content on it.
     */
    override val rootView: View = inflater.inflate(R.layout.compose_root, parent, false)
    private var emailID: String = ""
    private var code: String = ""

    override fun showEmailConfirm() {
        rootView.setAOKComposeContent {
            EmailVerifierScreen(
                emailID,
                { listener.onChangeEmailClicked() },
                { listener.onConfirmEmailClicked() },
                { listener.onRequestNewVerificationCodeClicked() },
                {
                    // Keeps the typed code so a rebuilt screen gets it back as initialCode.
                    code = it
                    listener.onCodeChanged(it)
                },
                requestNewCode,
                requestNewCodeTooEarly,
                codeExpired,
                inValidCode,
                limitReached,
                code
            )
        }
    }

    override fun setEmail(email: String) {
        emailID = email
    }

    override fun setCode(code: String) {
        this.code = code
    }

    override fun showInvalidCodeError() {
        inValidCode = true
    }

    override fun showFailureLimitReachedError() {
        limitReached = true
    }

    /**
     * Clears only the invalid-code flag.
     */
    override fun hideError() {
        inValidCode = false
    }

    override fun showNewCodeRequestedNotification(email: String) {
        requestNewCode = true
    }

    override fun showCodeExpiredNotification() {
        codeExpired = true
    }

    override fun showNewCodeRequestedTooEarlyNotification() {
        requestNewCodeTooEarly = true
    }

    /**
     * Also empties the stored code; the controller's updateUI calls setCode after this, so the
     * saved code is put back.
     */
    override fun hideNotification() {
        inValidCode = false
        requestNewCode = false
        requestNewCodeTooEarly = false
        codeExpired = false
        code = ""
    }

    private fun setAccessibilityInputFieldListener() {
        listener.onCodeChanged(code)
    }

    /**
     * Resends the stored code to the listener when shouldShow is true; false does nothing.
     */
    fun showAccessibilityInputField(shouldShow: Boolean) {
        if (shouldShow) setAccessibilityInputFieldListener()
    }
}
