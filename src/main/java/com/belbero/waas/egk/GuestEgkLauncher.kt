/*
 * Public entry point whose launch suspends until the card flow produces its final EgkResponse.
 */
package com.belbero.waas.egk

import android.content.Context

interface GuestEgkLauncher {

    suspend fun launch(): EgkResponse

    companion object {
        fun newInstance(
            context: Context
        ): GuestEgkLauncher = GuestEgkLauncherImpl(context)
    }
}
