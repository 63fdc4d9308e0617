package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.biometric.BiometricsSettings
import com.belbero.waas.utils.errorhandling.WaaSResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * A collector that transforms the collected values into WaaSResult.
 *
 * @param collector The flow collector for the transformed result.
 * @param executor The biometric settings executor.
 * @param connection The two-factor controller connection.
 * @param settings The biometrics settings.
 * @param state The current state of the biometric screen.
 */
internal class PartnerBiometricsUpdateCollector<T>(
    private val collector: FlowCollector<WaaSResult<Boolean>>,
    private val executor: BiometricSettingsExecutor,
    private val connection: TwoFactorController.Connection,
    private val settings: BiometricsSettings,
    private val state: Ref.ObjectRef<*>,
) : FlowCollector<T> {

    /**
     * Function to emit the collected values.
     */
    override suspend fun emit(value: T) {
        // The screen state is read when each value arrives, not when the collector is built, so
        // the latest TI checked flag is used. A non-Boolean value fails the cast with
        // ClassCastException.
        val result = executor.updatePartnerBiometrics(
            value as Boolean,
            connection,
            settings.isSettingsFeatureRolledOut,
            (state.element as BiometricScreenState).tiBiometrics.isChecked,
        )
        // The result is passed on whether it succeeded or failed. Deciding how to handle a failure
        // is left to the downstream collector.
        collector.emit(result)
    }
}
