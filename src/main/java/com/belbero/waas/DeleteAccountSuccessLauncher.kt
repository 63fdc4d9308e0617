package com.belbero.waas

import android.content.Context

/**
 * Launcher that shows an information when an account has been deleted successfully.
 */
interface DeleteAccountSuccessLauncher {
    /**
     * Launches the screen that shows an information about the Delete Account success.
     * @param context The context that is used to launch the screen.
     * @param listener the listener for success acknowledgement events
     */
    fun launch(context: Context, listener: Listener)

    /**
     * This listener has a single callback, so acknowledging success is the only way the screen
     * reports back.
     */
    interface Listener {
        /**
         * User acknowledged success
         */
        fun successAcknowledged()
    }
}
