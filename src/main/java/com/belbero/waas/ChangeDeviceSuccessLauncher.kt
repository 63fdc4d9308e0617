/*
 * Contract for a success screen after a device change. Its listener receives only the user's
 * acknowledgement.
 */
package com.belbero.waas

import android.content.Context

interface ChangeDeviceSuccessLauncher {
    interface Listener {
        fun successAcknowledged()
    }

    fun launch(
        context: Context,
        listener: Listener
    )
}
