/*
 * Contract for a screen that asks the user to confirm blocking the account. The answer comes back
 * through the continue or cancel callback.
 */
package com.belbero.waas

import android.content.Context

interface BlockAccountLauncher {
    interface Listener {
        fun continueBlockAccount()
        fun cancelBlockAccount()
    }

    fun launch(
        context: Context,
        listener: Listener
    )
}
