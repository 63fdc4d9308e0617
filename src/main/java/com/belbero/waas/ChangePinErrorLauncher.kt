/*
 * Contract for a PIN change error screen. Its listener learns whether the user chose to retry or
 * to cancel.
 */
package com.belbero.waas

import android.content.Context

interface ChangePinErrorLauncher {
    interface Listener {
        fun retry()
        fun cancel()
    }

    fun launch(
        context: Context,
        listener: Listener
    )
}
