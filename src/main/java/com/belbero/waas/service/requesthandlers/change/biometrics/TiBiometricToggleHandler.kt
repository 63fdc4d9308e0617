package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.biometric.BiometricsScreenLauncher
import kotlin.jvm.internal.Ref

/**
 * Creates the action that marks the TI biometrics as in progress for a toggle request
 * and notifies the [changeNotifier].
 *
 * @param state The current state of the biometric screen.
 * @param changeNotifier The notifier informed about state changes.
 */
internal fun tiBiometricToggleHandler(
    state: Ref.ObjectRef<BiometricScreenState>,
    changeNotifier: BiometricsScreenLauncher.ChangeNotifier,
): suspend (Boolean) -> Unit = { enabled ->
    val element = state.element
    state.element = element.copy(
        tiBiometrics = element.tiBiometrics.toInProgressState(enabled),
    )
    changeNotifier.onBiometricsStateUpdated(state.element)
}
