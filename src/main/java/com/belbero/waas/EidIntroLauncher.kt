package com.belbero.waas

import android.content.Context

/**
 * Launcher that allows introduction screen for eID Integration
 */
interface EidIntroLauncher {
    /**
     * Launches the screen that informs the users about the eID process
     * @param context The context that is used to launch the screen.
     * @param listener the listener for continue and choose different method events
     */
    fun launch(context: Context, listener: Listener)

    /**
     * Choosing a different method is a decline of eID, not an error, and the suspending wrapper
     * maps it to false.
     */
    interface Listener {
        /**
         * User acknowledged that they want to continue with the eID Integration
         */
        fun onContinue()

        /**
         * User does not want to continue with the eID Integration and wants to select a different method
         */
        fun onChooseDifferentMethod()
    }
}
