package com.belbero.waas

import android.content.Context

/**
 * Launcher that allows to display close flow screen for eID Integration
 */
interface EidInProgressLauncher {
    /**
     * Launches the screen that allows users to restart the flow of eID Integration
     * @param context The context that is used to launch the screen.
     * @param listener the listener for continue and close events
     */
    fun launch(context: Context, listener: Listener)

    /**
     * Continue restarts the eID integration flow. Closed means the user leaves it without
     * continuing.
     */
    interface Listener {
        /**
         * User acknowledged that they want to continue eID Integration again
         */
        fun onContinue()

        /**
         * User does not want to continue with eID Integration
         */
        fun onClosed()
    }
}
