package com.belbero.waas

import android.content.Context

/**
 * Launcher that shows an generic error.
 */
interface GenericErrorLauncher {
    /**
     * Launches the screen that shows an generic information.
     * @param context The context that is used to launch the screen.
     * @param listener the listener for back and retry events
     */
    fun launch(context: Context, listener: Listener)

    /**
     * Back leaves the error screen. Retry asks the caller to repeat whatever failed.
     */
    interface Listener {
        /**
         * User wants to go back to the previous screen
         */
        fun back()

        /**
         * User wants to retry
         */
        fun retry()
    }
}
