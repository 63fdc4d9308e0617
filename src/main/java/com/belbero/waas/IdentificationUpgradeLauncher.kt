/*
 * Internal contract for an upgrade screen that reports either continue or cancel to its listener.
 */
package com.belbero.waas

import android.content.Context

internal interface IdentificationUpgradeLauncher {

    interface Listener {
        fun onContinue()
        fun onCancel()
    }

    fun launch(context: Context, listener: Listener)
}
