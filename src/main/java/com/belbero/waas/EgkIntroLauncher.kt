package com.belbero.waas

import android.content.Context

/**
 * Launcher that allows introduction screen for eGK Integration
 */
interface EgkIntroLauncher {
    /**
     * Launches the screen that informs the users about the eGK Integration
     * @param context The context that is used to launch the screen.
     * @param listener the listener for back and continue events
     */
    fun launch(context: Context, listener: Listener)

    /**
     * Continue proceeds with eGK integration. Back abandons it, and the suspending wrapper maps
     * this to false.
     */
    interface Listener {
        /**
         * User acknowledged that they want to continue the process
         */
        fun onContinue()

        /**
         * User does not want to continue with eGK Integration
         */
        fun onBack()
    }
}
