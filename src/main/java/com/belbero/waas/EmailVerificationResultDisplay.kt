package com.belbero.waas

import android.content.Context

/**
 * Displays email verification result screen.
 */
interface EmailVerificationResultDisplay {
    /**
     * Displays email verification result screen.
     *
     * @param context the context to launch the screen from
     * @param listener the listener for result acknowledgment events(Success or failure)
     */
    fun launch(context: Context, listener: Listener)

    /**
     * Called for both success and failure, so the listener cannot tell which result was shown.
     */
    interface Listener {
        /**
         * User acknowledged the result (Success or failure) of email verification screen
         */
        fun onResultAcknowledged()
    }
}
