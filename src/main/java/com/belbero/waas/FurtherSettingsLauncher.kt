package com.belbero.waas

import android.content.Context

/**
 * Launcher that allows to display the WaaS Further Settings page.
 */
interface FurtherSettingsLauncher {

    /**
     * Launches the Settings screen.
     *
     * @param context the context to launch the Settings screen from
     * @param listener the listener that is notified of error conditions
     */
    fun launch(context: Context, requestUrl: String, listener: Listener)

    /**
     * Errors are reported through this listener rather than thrown to the caller of launch.
     */
    interface Listener {

        /**
         * When the Settings screen encounters an error
         * @param exception the thrown exception
         */
        fun handleFailure(exception: Throwable)
    }
}
