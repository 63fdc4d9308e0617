/*
 * Callback contract for an intro screen that reports either continue or back to its listener.
 */
package com.belbero.waas

import android.content.Context

interface IdentIntroScreenOptionsChooser {

    interface IdentIntroScreenListener {
        fun onContinue()
        fun onBack()
    }

    fun launch(context: Context, listener: IdentIntroScreenListener)
}
