/*
 * Keeps the shared state holder in step with a stream of Boolean partner biometric updates, with
 * one state replacement per emitted value.
 */
package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.biometric.BiometricsScreenLauncher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Updates the partner biometrics state and notifies [BiometricsScreenLauncher.ChangeNotifier] about the
 * updated state.
 */
internal class PartnerBiometricCollector(
    private val state: Ref.ObjectRef<BiometricScreenState>,
    private val changeNotifier: BiometricsScreenLauncher.ChangeNotifier,
) : FlowCollector<Boolean> {

  override suspend fun emit(value: Boolean) {
    with(state) {
      // Assigning before notifying means the notifier sees the state that includes this value, and
      // other holders of the same reference see it afterwards.
      element = element.onPartnerBiometricUpdated(value)
      changeNotifier.onBiometricsStateUpdated(element)
    }
  }
}
