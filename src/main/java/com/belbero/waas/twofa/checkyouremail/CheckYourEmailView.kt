package com.belbero.waas.twofa.checkyouremail

import android.view.View

/** UI representation of CheckYourEmailActivity. */
internal interface CheckYourEmailView {

    /** Handles view events. */
    interface Listener {

        /** Handles code change event with the current [code] of the one-time password field. */
        fun onCodeChanged(code: String)

        /** Handles cancel event. */
        fun onCancelClicked()

        /** Handles confirm event. */
        fun onConfirmEmailClicked()

        /** Handles resend email event. */
        fun onResendEmailClicked()
    }

    /** Root view. */
    val rootView: View

    /** Change the text of the code field to [code]. */
    fun setCode(code: String)

    /** Set the email to be used in code confirmation screen. */
    fun setEmail(email: String)

    /** Shows invalid code error. */
    fun showInvalidCodeError()

    /** Shows a notification that the code is expired. */
    fun showCodeExpiredNotification()

    /** Shows a notification that a new code has been requested. */
    fun showNewCodeRequestedNotification()

    /** Shows a notification that a new code has been requested too early. */
    fun showNewCodeRequestedTooEarlyNotification()

    /** Show error when user reach fail attempt limit. */
    fun showFailureLimitReachedError()

    /** Hides currently displayed notification if any. */
    fun hideNotification()

    /** Hides all previously shown error messages. */
    fun hideError()

    /** Disables Confirm action button. */
    fun disableConfirm()

    /** Enables Confirm action button. */
    fun enableConfirm()

    /** Shows a progress indicator on the screen to indicate processing in progress. */
    fun showLoader()

    /** Hides a progress indicator on the screen. */
    fun hideLoader()
}
