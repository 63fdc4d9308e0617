/*
 * Callable that marks the partner biometrics part of the shared screen state as in progress or
 * not, then reports the whole new state.
 */
package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.biometric.BiometricsScreenLauncher
import kotlin.jvm.internal.Ref

internal class InProgressStateUpdater(
    private val state: Ref.ObjectRef<BiometricScreenState>,
    private val changeNotifier: BiometricsScreenLauncher.ChangeNotifier,
) : suspend (Boolean) -> Unit {

  override suspend operator fun invoke(inProgress: Boolean) {
    with(state) {
      // The state is replaced by a copy, and the notifier is called after the assignment so it
      // receives the updated element.
      element =
          element.copy(partnerBiometrics = element.partnerBiometrics.toInProgressState(inProgress))
      changeNotifier.onBiometricsStateUpdated(element)
    }
  }
}
