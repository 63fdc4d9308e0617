/*
 * Defines starting a user migration flow from a request URL, with results delivered as a redirect
 * URL or a Throwable.
 */
package com.belbero.waas

import android.content.Context

interface UserMigrationFlowLauncher {
    interface Listener {
        fun handleRedirect(url: String)
        fun handleFailure(exception: Throwable)
    }

    fun launch(context: Context, requestUrl: String, listener: Listener)
}
