package com.belbero.waas.postident

import android.content.Context

interface PostIdentIntroScreenLauncher {

    fun launch(context: Context, listener: Listener)

    interface Listener {
        fun onContinue()

        fun onCancel()
    }
}
