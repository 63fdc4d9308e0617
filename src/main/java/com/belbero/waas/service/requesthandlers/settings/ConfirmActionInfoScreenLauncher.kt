/*
 * Declares a suspending launcher that takes a parcelable, nullable device name and returns a
 * handle the caller can later finish.
 */
package com.belbero.waas.service.requesthandlers.settings

import android.content.Context
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

interface ConfirmActionInfoScreenLauncher {
    @Parcelize
    data class Params(
        val deviceName: String?
    ) : Parcelable

    suspend fun launch(context: Context, params: Params): LaunchedActivity

    interface LaunchedActivity {
        fun finish()
    }
}
