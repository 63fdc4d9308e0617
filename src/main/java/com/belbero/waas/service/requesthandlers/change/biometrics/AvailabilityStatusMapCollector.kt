/*
 * Maps one Unit signal to one status: every signal triggers a new availability check, and its
 * result goes straight downstream, so nothing is cached.
 */
package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.utils.biometrics.BiometricStatus
import kotlinx.coroutines.flow.FlowCollector

internal class AvailabilityStatusMapCollector(
    private val collector: FlowCollector<BiometricStatus>,
    private val executor: BiometricSettingsExecutor,
) : FlowCollector<Unit> {

  override suspend fun emit(value: Unit) {
    collector.emit(executor.biometricsAvailabilityChecker.check())
  }
}
