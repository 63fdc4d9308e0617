/*
 * Coroutine block that launches the biometrics info screen once per request received from the
 * screen listener's info-screen channel, suspending while collecting until the channel closes.
 */
package com.belbero.waas.service.requesthandlers.change.biometrics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.receiveAsFlow

internal class DisplayInfoRequestsBlock(
    val screenListener: BiometricSettingsExecutor.BiometricsScreenListenerImpl,
    val executor: BiometricSettingsExecutor,
) : suspend (CoroutineScope) -> Unit {

  override suspend operator fun invoke(scope: CoroutineScope) {
    screenListener.displayInfoScreenRequests.receiveAsFlow().collect(InfoScreenCollector(executor))
  }
}
