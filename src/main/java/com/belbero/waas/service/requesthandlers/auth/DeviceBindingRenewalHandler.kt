package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.DeviceBindingRenewalIntroScreenLauncher

/**
 * Handles device binding renewal
 */
internal class DeviceBindingRenewalHandler(
    private val launcher: DeviceBindingRenewalIntroScreenLauncher,
) {

    /**
     * Launches the device binding renewal intro screen with the given [eCareLink] and [ePrescriptionLink].
     *
     * @return the result of the intro screen launcher
     */
    suspend fun handle(
        eCareLink: String,
        ePrescriptionLink: String
    ): Boolean = launcher.launch(eCareLink, ePrescriptionLink)
}
