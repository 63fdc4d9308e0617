package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.biometric.BiometricsScreenLauncher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * A collector that updates the biometric screen state for the TI biometrics and notifies the [changeNotifier].
 *
 * @property state The current state of the biometric screen.
 * @property changeNotifier The notifier informed about state changes.
 */
internal class TiBiometricStateCollector<T>(
    private val state: Ref.ObjectRef<BiometricScreenState>,
    private val changeNotifier: BiometricsScreenLauncher.ChangeNotifier,
) : FlowCollector<Boolean> {

    /**
     * Updates the state with the new value of the TI biometrics setting and notifies the [changeNotifier].
     *
     * @param value The new value of the TI biometrics setting.
     */
    override suspend fun emit(value: Boolean) {
        // The state is replaced, not mutated, so earlier snapshots passed to the notifier stay
        // unchanged.
        state.element = state.element.onTiBiometricUpdated(value)
        // The notifier runs only after the assignment, so it gets exactly what state.element now
        // holds.
        changeNotifier.onBiometricsStateUpdated(state.element)
    }
}
