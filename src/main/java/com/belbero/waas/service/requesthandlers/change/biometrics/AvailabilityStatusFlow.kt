/*
 * Turns each Unit signal from an upstream flow into a fresh biometric availability status,
 * computed by the executor's checker when the signal arrives.
 */
package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.utils.biometrics.BiometricStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AvailabilityStatusFlow(
    private val upstream: Flow<Unit>,
    private val executor: BiometricSettingsExecutor,
) : Flow<BiometricStatus> {

  override suspend fun collect(collector: FlowCollector<BiometricStatus>) {
    upstream.collect(AvailabilityStatusMapCollector(collector, executor))
  }
}
