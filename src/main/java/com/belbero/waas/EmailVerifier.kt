package com.belbero.waas

import android.content.Context
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Launches the Email Verification screen.
 */
interface EmailVerifier {
    /**
     * Launches the screen to verify the email that has been changed.
     *
     * @param context the context to launch the screen from
     * @param listener the listener for verification events
     * @param params the email verification launch parameters
     */
    fun launch(context: Context, listener: Listener, params: Params)

    /**
     * onVerifyEmail passes the code exactly as entered. Checking it and choosing a Notification
     * for a relaunch is up to the caller.
     */
    interface Listener {
        /**
         * User wants to verify their changed email with the given [code].
         */
        fun onVerifyEmail(code: String)

        /**
         * User did not receive the mail and wants to receive a new one
         */
        fun onRequestNewVerificationCode()

        /**
         * User cancelled the flow of Email Verification
         */
        fun onEmailVerificationCancelled()
    }

    /**
     * Messages shown on the verification screen through Params.notification. Null in Params means
     * no message is shown.
     */
    enum class Notification {
        CODE_NOT_VALID,
        CODE_EXPIRED,
        NEW_CODE_REQUESTED,
        NEW_CODE_REQUESTED_TOO_EARLY,
        FAILURE_LIMIT_REACHED
    }

    /**
     * Params required for launching the Email Verification screen
     */
    @Parcelize
    data class Params constructor(
        /**
         * The email that user requested to change
         */
        val email: String,

        /**
         * The code sent to the user email for email verification
         */
        val code: String?,

        /**
         * The notification that needs to be displayed to the users
         */
        val notification: Notification?,
    ) : Parcelable
}
