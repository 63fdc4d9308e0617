package com.belbero.waas

import android.content.Context

/**
 * Launcher that shows an info screen on Delete Account
 */
interface DeleteAccountLauncher {
    /**
     * Launches the screen that provide information about the Delete Account process.
     * @param context The context that is used to launch the screen.
     * @param listener the listener for continue and cancel events
     */
    fun launch(context: Context, listener: Listener)

    /**
     * Continue moves on with the deletion. Cancel abandons it, so nothing should be deleted after
     * cancelDeleteAccount.
     */
    interface Listener {
        /**
         * User wants to continue deletion process
         */
        fun continueDeleteAccount()

        /**
         * User wants to cancel deletion process
         */
        fun cancelDeleteAccount()
    }
}
