/*
 * Contract for a screen offering two ways forward: continue by office, or choose a different
 * identification method.
 */
package com.belbero.waas

import android.content.Context

interface IdentificationChangeDataLauncher {

    interface Listener {
        fun onContinueByOffice()
        fun onChooseDifferentMethod()
    }

    fun launch(
        context: Context,
        listener: Listener
    )
}
