package com.belbero.waas

import android.content.Context

/**
 * Selects an option for guest access
 */
interface GuestAccessSelector {
    /**
     * Launches a screen to choose an option for guest access
     * @param context the context to launch the screen from
     * @param options the list of guest login options which the user can choose from
     * @param appName the name of the app launching the selection
     * @param onMethodSelectedListener selection listener which informs about the selection or cancellation
     */
    fun launchSelector(
        context: Context,
        options: List<GuestLoginOption>,
        appName: String,
        onMethodSelectedListener: GuestAccessSelectionListener
    )

    /**
     * Listens for selection or cancellation events
     */
    interface GuestAccessSelectionListener {
        /**
         * User selected a specific option
         */
        fun onMethodSelected(guestAccess: GuestLoginOption)

        /**
         * User cancelled the selection
         */
        fun onSelectionCancelled()
    }
}
