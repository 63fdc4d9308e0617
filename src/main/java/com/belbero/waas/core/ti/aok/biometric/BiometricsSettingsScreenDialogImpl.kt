/*
 * Builds and shows two cancelable dialogs through a fresh builder from the factory on each call.
 * One tells the user that biometrics are unavailable and only lets them dismiss it. The other
 * tells them biometrics are not set up and offers to open the device biometrics settings or to
 * dismiss.
 */
package com.belbero.waas.core.ti.aok.biometric

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.biometrics.DeviceBiometricsSettingsLauncher
import com.belbero.waas.utils.dialog.WaaSDialogBuilder

/**
 * Shows dialogs telling the user that biometrics are not available or not set up on the device.
 *
 * @param factory see [WaaSDialogBuilder]
 * @param deviceBiometricsSettingsLauncher see [DeviceBiometricsSettingsLauncher]
 */
class BiometricsSettingsScreenDialogImpl(
    private val factory: WaaSDialogBuilder.Factory,
    private val deviceBiometricsSettingsLauncher: DeviceBiometricsSettingsLauncher,
) : BiometricsSettingsScreenDialog {

    /**
     * The single neutral button only closes the dialog, because there is nothing the user can
     * change from here.
     */
    override fun showBiometricsIsNotAvailable() {
        factory.newBuilder()
            .setCancelable(true)
            .setMessage(R.string.biometrics_settings_dialog_biometrics_not_available_text)
            .setNeutralButton(R.string.biometrics_settings_dialog_biometrics_not_available_primary_button) { dialog, _ ->
                dialog.dismiss()
            }
            .build()
            .show()
    }

    override fun showBiometricsHasNotSetUp() {
        factory.newBuilder()
            .setCancelable(true)
            .setMessage(R.string.biometrics_settings_dialog_biometrics_not_setup_text)
            .setPositiveButton(R.string.biometrics_settings_dialog_biometrics_not_setup_primary_button) { dialog, _ ->
                deviceBiometricsSettingsLauncher.launch()
                // The settings screen is launched first, then the dialog is closed, so choosing
                // either button always closes the dialog.
                dialog.dismiss()
            }
            .setNegativeButton(R.string.biometrics_settings_dialog_biometrics_not_setup_secondary_button) { dialog, _ ->
                dialog.dismiss()
            }
            .build()
            .show()
    }
}
