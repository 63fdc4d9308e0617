/*
 * Contract for a screen showing an identification already under way, given its method and status.
 * Its listener has three outcomes: try another method, choose a different one, or close.
 */
package com.belbero.waas

import android.content.Context

interface IdentificationInProgressLauncher {

    interface Listener {
        fun tryOtherMethod()
        fun onChooseDifferentMethod()
        fun onClosed()
    }

    fun launch(context: Context, type: IdentMethodOption, status: AttributeStatus, listener: Listener)
}
