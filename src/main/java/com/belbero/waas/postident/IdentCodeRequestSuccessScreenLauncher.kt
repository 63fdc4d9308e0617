package com.belbero.waas.postident

import android.content.Context

interface IdentCodeRequestSuccessScreenLauncher {

    fun launch(context: Context, userEmail: String, listener: Listener)

    interface Listener {
        fun onConfirm()

        fun tryOtherMethod()
    }
}
