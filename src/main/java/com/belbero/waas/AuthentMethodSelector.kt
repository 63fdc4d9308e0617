/*
 * Contract for a screen that offers authentication methods and reports either the chosen option or
 * a cancellation. appName may be null.
 */
package com.belbero.waas

import android.content.Context

interface AuthentMethodSelector {
    fun launchSelector(context: Context, options: List<AuthentMethodOption>, listener: AuthentMethodSelectionListener, appName: String?)

    interface AuthentMethodSelectionListener {
        fun onAuthentMethodSelected(option: AuthentMethodOption)
        fun onSelectionCancelled()
    }
}
