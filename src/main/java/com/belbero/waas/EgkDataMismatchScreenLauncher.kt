package com.belbero.waas

import android.content.Context

/**
 * Launcher that allows to display error screen for eGK Integration
 */
interface EgkDataMismatchScreenLauncher {
    /**
     * Launches the screen that informs the users about mismatched data
     * @param context The context that is used to launch the screen.
     * @param listener the listener for continue and close events
     */
    fun launch(context: Context, listener: Listener)

    /**
     * Continue means the user accepts importing the eGK data to resolve the mismatch. Closed means
     * the mismatch stays unresolved.
     */
    interface Listener {
        /**
         * User acknowledged that they want to import eGK data and resolve the mismatch
         */
        fun onContinue()

        /**
         * User does not want to import eGK data and resolve the mismatch
         */
        fun onClosed()
    }
}
