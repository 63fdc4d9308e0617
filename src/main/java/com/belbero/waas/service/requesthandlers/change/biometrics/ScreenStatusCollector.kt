/*
 * Reacts to each availability status by rewriting the shared screen state. An available status
 * enables the feature with flags derived from the sensor level. Unavailable or not-set-up disables
 * it and then asks the executor to switch TI biometrics off. Every branch notifies the change
 * notifier with the new state.
 */
package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.biometric.BiometricsScreenLauncher
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.biometric.BiometricsSettings
import com.belbero.waas.utils.biometrics.BiometricStatus
import com.belbero.waas.utils.errorhandling.getOrThrow
import com.belbero.waas.utils.biometrics.isUsable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Updates the state for the received biometric availability status and notifies
 * [BiometricsScreenLauncher.ChangeNotifier] about it.
 * If the biometrics are unavailable or not set up, disables the biometric feature and turns off TI biometrics.
 */
internal class ScreenStatusCollector(
    private val executor: BiometricSettingsExecutor,
    private val state: Ref.ObjectRef<BiometricScreenState>,
    private val settings: BiometricsSettings,
    private val changeNotifier: BiometricsScreenLauncher.ChangeNotifier,
    private val connection: TwoFactorController.Connection,
) : FlowCollector<BiometricStatus> {

  override suspend fun emit(value: BiometricStatus) {
    when (value) {
      BiometricStatus.AVAILABLE -> {
        val sensorLevel = executor.biometricsSensorLevelChecker.check()
        // A null sensor level means not usable, and this flag also gates the TI toggle: with
        // usable false the toggle stays hidden even if the TI feature check passes.
        val isBiometricsUsable = sensorLevel != null && sensorLevel.isUsable
        // The executor receiver brings checkTiFeatureIsEnabled into scope.
        with(executor) {
          state.element =
              state.element.enableBiometricFeature(
                  isTiToggleVisible = checkTiFeatureIsEnabled(settings) && isBiometricsUsable,
                  biometricSensorsUsable = isBiometricsUsable)
        }
        changeNotifier.onBiometricsStateUpdated(state.element)
      }

      BiometricStatus.UNAVAILABLE,
      BiometricStatus.HAS_NOT_SET_UP -> {
        // The status itself is passed, so the disabled state can tell UNAVAILABLE from
        // HAS_NOT_SET_UP.
        state.element = state.element.disableBiometricFeature(value)
        changeNotifier.onBiometricsStateUpdated(state.element)
        // The notifier has already received the disabled state, so the update still stands if this
        // call fails. The partner flag is read from the replaced state, and any exception here
        // leaves emit and ends the collection.
        executor
            .updateTiBiometrics(
                enable = false,
                connection = connection,
                isPartnerBiometricsEnabled = state.element.partnerBiometrics.isChecked,
            )
            .getOrThrow()
      }
    }
  }
}
