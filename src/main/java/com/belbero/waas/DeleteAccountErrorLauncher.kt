package com.belbero.waas

import android.content.Context

/**
 * Launcher that shows an information when deletion of an account has not been successful.
 */
interface DeleteAccountErrorLauncher {
    /**
     * Launches the screen that shows an information about the Delete Account error.
     * @param context The context that is used to launch the screen.
     * @param listener the listener for back and retry events
     */
    fun launch(context: Context, listener: Listener)

    /**
     * Callbacks for the deletion error screen. Retry is the caller's cue to attempt the deletion
     * again. Back leaves the flow.
     */
    interface Listener {
        /**
         * User wants to go back to the previous screen
         */
        fun back()

        /**
         * User wants to retry deletion of account
         */
        fun retry()
    }
}
