package com.belbero.waas.service.requesthandlers.settings.device

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Interface for launching the DeviceInfo Modal screen.
 *
 * This interface defines the contract for launching and handling interactions with the DeviceInfo screen.
 */
interface DeviceInfoScreenLauncher {
    /**
     * launch returns nothing, so this listener is the only way the screen's outcome reaches the
     * caller. Both callbacks hand back the same Params that were passed to launch.
     */
    interface Listener {
        /**
         * @param params the parameters the screen was launched with.
         */
        fun onConfirm(params: Params)

        /**
         * @param params the parameters the screen was launched with.
         */
        fun cancelled(params: Params)
    }

    /**
     * Launches the DeviceInfo Modal Screen.
     *
     * The result is reported to the given [Listener] through [Listener.onConfirm]
     * or [Listener.cancelled].
     */
    fun launch(context: Context, listener: Listener, params: Params)

    /**
     * Parameters for launching the DeviceInfo screen.
     */
    @Parcelize
    data class Params(
        val deviceName: String?,
        val isSecurityDevice: Boolean?
    ) : Parcelable
}
