/*
 * For each info-screen request, reads the sensor level and opens the info screen with a
 * strong-sensor flag derived from it.
 */
package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.utils.biometrics.isStrong
import kotlinx.coroutines.flow.FlowCollector

internal class InfoScreenCollector(private val executor: BiometricSettingsExecutor) :
    FlowCollector<Unit> {

  override suspend fun emit(value: Unit) {
    val sensorLevel = executor.biometricsSensorLevelChecker.check()
    // A null sensor level counts as not strong, so the screen then launches with false.
    executor.biometricsInfoScreenLauncher.launch(
        context = executor.context,
        isStrongBiometricSensors = sensorLevel?.isStrong ?: false,
    )
  }
}
