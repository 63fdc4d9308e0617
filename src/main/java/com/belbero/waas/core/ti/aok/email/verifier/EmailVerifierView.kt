/*
 * Contract between the controller and whatever draws the verification screen: the controller
 * pushes email, code and show or hide calls through the view methods, and the view reports user
 * actions back through Listener.
 */
package com.belbero.waas.core.ti.aok.email.verifier

import android.view.View

internal interface EmailVerifierView {
    /**
     * The root of the view
     */
    val rootView: View?
    fun showEmailConfirm()
    fun setEmail(email: String)
    fun setCode(code: String)
    fun showInvalidCodeError()
    fun showFailureLimitReachedError()
    fun hideError()
    fun showNewCodeRequestedNotification(email: String)
    fun showNewCodeRequestedTooEarlyNotification()
    fun showCodeExpiredNotification()
    fun hideNotification()

    interface Listener {
        fun onChangeEmailClicked()
        fun onConfirmEmailClicked()
        fun onRequestNewVerificationCodeClicked()
        fun onCodeChanged(code: String)
    }
}
