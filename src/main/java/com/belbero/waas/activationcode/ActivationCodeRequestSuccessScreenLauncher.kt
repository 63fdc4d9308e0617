/*
 * Shows the request-success screen and reports the user's confirmation through onConfirm.
 */
package com.belbero.waas.activationcode

import android.content.Context

internal interface ActivationCodeRequestSuccessScreenLauncher {
    fun launch(context: Context, listener: Listener)

    interface Listener {
        fun onConfirm()
    }
}
