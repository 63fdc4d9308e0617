package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.utils.errorhandling.WaaSResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * A collector that transforms the collected values into WaaSResult.
 *
 * @param collector The flow collector for the transformed result.
 * @param executor The biometric settings executor.
 * @param connection The two-factor controller connection.
 * @param state The current state of the biometric screen.
 */
private class TiBiometricsUpdateCollector<T>(
    private val collector: FlowCollector<WaaSResult<Boolean>>,
    private val executor: BiometricSettingsExecutor,
    private val connection: TwoFactorController.Connection,
    private val state: Ref.ObjectRef<*>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The partner checked flag is read from the shared ref at emit time, so a partner update
        // finished earlier is taken into account. A non-Boolean value fails the cast.
        val result = executor.updateTiBiometrics(
            value as Boolean,
            connection,
            (state.element as BiometricScreenState).partnerBiometrics.isChecked,
        )
        // The result is emitted unchanged, including failures, and any unwrapping is left to
        // downstream.
        collector.emit(result)
    }
}
