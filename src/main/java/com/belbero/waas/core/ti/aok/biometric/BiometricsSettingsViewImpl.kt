/*
 * Inflates a Compose host layout once, then on each onDraw renders the biometrics settings screen
 * from the given state. Every screen callback goes straight to the listener. The view keeps no
 * state of its own, so the caller must attach rootView and call onDraw again whenever the state
 * changes.
 */
package com.belbero.waas.core.ti.aok.biometric

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.biometric.screen.BiometricsSettingsScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent

class BiometricsSettingsViewImpl(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    private val listener: BiometricsSettingsView.Listener
) : BiometricsSettingsView {

    override fun onDraw(state: BiometricScreenState) {
        rootView.setAOKComposeContent {
            // Partner settings drive the AOK ident switch and TI settings drive the other-services
            // switch, so the names cross here.
            BiometricsSettingsScreen(
                strongBiometricsAvailable = state.strongBiometricSensors,
                biometricsForOtherServicesVisible = state.isTiToggleVisible,
                useBiometricsForOtherServices = state.tiBiometrics,
                useBiometricsForAokIdent = state.partnerBiometrics,
                onBackClick = listener::onCloseButtonClicked,
                onMoreClick = listener::onShowBiometricsInfo,
                onUseInAOKChange = listener::partnerBiometricsButtonToggled,
                onUseInOthersChange = listener::tiBiometricsButtonToggled,
            )
        }
    }

    /**
     * Runs in the constructor even though it appears after onDraw; attachToRoot is false, so
     * parent only supplies layout params.
     */
    val rootView: View =
        layoutInflater.inflate(
            R.layout.compose_root,
            parent,
            false
        )
}
