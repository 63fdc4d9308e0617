package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.biometric.BiometricsSettings
import com.belbero.waas.utils.errorhandling.WaaSResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Flow that transforms the input Flow into a WaaSResult.
 *
 * @param upstream The input Flow.
 * @param executor The biometric settings executor.
 * @param connection The two-factor controller connection.
 * @param settings The biometrics settings.
 * @param state The current state of the biometric screen.
 */
internal class PartnerBiometricsUpdateFlow(
    private val upstream: Flow<Boolean>,
    private val executor: BiometricSettingsExecutor,
    private val connection: TwoFactorController.Connection,
    private val settings: BiometricsSettings,
    private val state: Ref.ObjectRef<*>,
) : Flow<WaaSResult<Boolean>> {

    /**
     * Function to collect the input flow and transform it into a WaaSResult.
     */
    override suspend fun collect(collector: FlowCollector<WaaSResult<Boolean>>) {
        // This flow is cold, so each collect starts a new upstream collection. Emit suspends until
        // downstream finishes, so toggles are applied one at a time, in order.
        upstream.collect(
            PartnerBiometricsUpdateCollector(
                collector = collector,
                executor = executor,
                connection = connection,
                settings = settings,
                state = state,
            ),
        )
    }
}
