package com.belbero.waas.inprogress

/**
 * Keep the returned LaunchedActivity; calling its finish is how the loading screen is dismissed.
 */
internal interface InProgressActivityLauncher {

    /**
     * Launches the InProgressActivity to show loading state
     * @return a LaunchedActivity object that can be used to finish the activity
     */
    suspend fun launch(): LaunchedActivity

    /**
     * Represents the current state of a launched InProgressActivity
     */
    interface LaunchedActivity {
        /**
         * Finishes the launched InProgressActivity
         */
        fun finish()
    }
}
