/*
 * Contract for an error screen shown when consent is missing. Its listener is told only when the
 * screen closes.
 */
package com.belbero.waas

import android.content.Context

interface ConsentMissingScreenLauncher {
    interface ErrorScreenListener {
        fun onClosed()
    }

    fun launch(
        context: Context,
        listener: ErrorScreenListener
    )
}
