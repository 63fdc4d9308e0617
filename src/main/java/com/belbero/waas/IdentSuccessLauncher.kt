/*
 * Contract for a success screen whose only outcome is its listener's onContinue.
 */
package com.belbero.waas

import android.content.Context

internal interface IdentSuccessLauncher {

    interface Listener {
        fun onContinue()
    }

    fun launch(
        context: Context,
        listener: Listener
    )
}
