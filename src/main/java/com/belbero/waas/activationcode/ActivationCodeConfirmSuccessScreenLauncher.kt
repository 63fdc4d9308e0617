/*
 * Launches a success screen and reports the user's confirmation through the single Listener
 * callback.
 */
package com.belbero.waas.activationcode

import android.content.Context

interface ActivationCodeConfirmSuccessScreenLauncher {
    fun launch(
        context: Context,
        listener: Listener
    )

    interface Listener {
        fun onConfirm()
    }
}
