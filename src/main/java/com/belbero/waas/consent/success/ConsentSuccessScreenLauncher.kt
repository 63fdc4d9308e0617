/*
 * Contract to open a success screen, with an optional app name and a continue callback.
 */
package com.belbero.waas.consent.success

import android.content.Context

interface ConsentSuccessScreenLauncher {

    fun launch(context: Context, displayAppName: String?, listener: Listener)

    interface Listener {
        fun onContinue()
    }
}
