/*
 * Defines how a biometrics settings view draws a BiometricScreenState and reports the user's taps
 * and toggles to a listener.
 */
package com.belbero.waas.core.ti.aok.biometric

import com.belbero.waas.biometric.BiometricScreenState

interface BiometricsSettingsView {

    fun onDraw(state: BiometricScreenState)

    interface Listener {

        fun onCloseButtonClicked()

        fun onShowBiometricsInfo()

        fun tiBiometricsButtonToggled(isChecked: Boolean)

        fun partnerBiometricsButtonToggled(isChecked: Boolean)
    }
}
