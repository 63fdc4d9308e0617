/*
 * Coroutine block that turns availability-check requests from the screen listener's channel into
 * availability statuses. It hands each changed status to a ScreenStatusCollector, which rewrites
 * the screen state, notifies the change notifier and may turn TI biometrics off. The state holder
 * is passed in, so anyone holding the same reference sees these updates.
 */
package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.biometric.BiometricsScreenLauncher
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.biometric.BiometricsSettings
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.receiveAsFlow

internal class HandleScreenUpdatesBlock(
    private val screenListener: BiometricSettingsExecutor.BiometricsScreenListenerImpl,
    private val executor: BiometricSettingsExecutor,
    private val state: Ref.ObjectRef<BiometricScreenState>,
    private val settings: BiometricsSettings,
    private val changeNotifier: BiometricsScreenLauncher.ChangeNotifier,
    private val connection: TwoFactorController.Connection,
) : suspend (CoroutineScope) -> Unit {

  override suspend operator fun invoke(scope: CoroutineScope) {
    // The flow is cold, so no check runs until collection below starts and a request arrives.
    val biometricStatus =
        AvailabilityStatusFlow(
            upstream = screenListener.checkBiometricAvailabilityStatusRequests.receiveAsFlow(),
            executor = executor)

    // Repeated statuses are dropped: AVAILABLE, AVAILABLE, UNAVAILABLE reach the collector as
    // AVAILABLE, UNAVAILABLE, so an unchanged check causes no state rewrite or TI update.
    biometricStatus
        .distinctUntilChanged()
        .collect(
            ScreenStatusCollector(
                executor = executor,
                state = state,
                settings = settings,
                changeNotifier = changeNotifier,
                connection = connection,
            ))
  }
}
