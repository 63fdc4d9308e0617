package com.belbero.waas

import android.content.Context

/**
 * Device Binding Renewal Launcher that launches screen with information
 */
interface DeviceBindingRenewalIntroLauncher {
    /**
     * Launches Device Binding screen
     * @param context Context instance
     * @param eCareLink URL to e Care article
     * @param ePrescriptionLink URL to e Prescription article
     * @param listener for Intro screen interactions
     */
    fun launch(context: Context, eCareLink: String, ePrescriptionLink: String, listener: Listener)

    /**
     * The two callbacks are the only outcomes the intro screen reports. The suspending wrapper
     * maps them to true and false.
     */
    interface Listener {
        /**
         * Called if user wants to continue with renewal process for their Device Binding
         */
        fun onContinue()

        /**
         * Called if user wants to cancel renewal process for their Device Binding
         */
        fun onCancel()
    }
}
