/*
 * Shows the dialogs for an unavailable or not-set-up biometric sensor.
 */
package com.belbero.waas.core.ti.aok.biometric

interface BiometricsSettingsScreenDialog {
    fun showBiometricsIsNotAvailable()
    fun showBiometricsHasNotSetUp()
}
