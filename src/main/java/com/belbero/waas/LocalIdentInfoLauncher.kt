/*
 * Contract for a local identification info screen that reports either continue or back to its
 * listener.
 */
package com.belbero.waas

import android.content.Context

interface LocalIdentInfoLauncher {

    interface Listener {
        fun onContinue()
        fun onBack()
    }

    fun launch(
        context: Context,
        listener: Listener
    )
}
