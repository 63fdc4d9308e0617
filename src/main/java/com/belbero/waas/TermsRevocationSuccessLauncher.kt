/*
 * Launches a screen from a Context and reports the user's acknowledgement through
 * Listener.successAcknowledged.
 */
package com.belbero.waas

import android.content.Context

interface TermsRevocationSuccessLauncher {
    fun launch(context: Context, listener: Listener)

    interface Listener {
        fun successAcknowledged()
    }
}
