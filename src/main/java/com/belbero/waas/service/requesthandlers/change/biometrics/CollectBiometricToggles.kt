package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.biometric.BiometricsScreenLauncher
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.biometric.BiometricsSettings
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Function to collect biometric toggles from the BiometricsScreenListenerImpl.
 *
 * Each partner toggle request first marks the partner biometrics as in progress,
 * is then applied through the executor and finally written back into the screen state.
 *
 * @param screenListener The BiometricsScreenListenerImpl instance.
 * @param state The current state of the biometric screen.
 * @param changeNotifier The ChangeNotifier instance.
 * @param executor The BiometricSettingsExecutor instance.
 * @param connection The TwoFactorController.Connection instance.
 * @param settings The BiometricsSettings instance.
 */
internal suspend fun collectBiometricToggles(
    screenListener: BiometricSettingsExecutor.BiometricsScreenListenerImpl,
    state: Ref.ObjectRef<BiometricScreenState>,
    changeNotifier: BiometricsScreenLauncher.ChangeNotifier,
    executor: BiometricSettingsExecutor,
    connection: TwoFactorController.Connection,
    settings: BiometricsSettings,
) {
    // receiveAsFlow hands each request to one collector only. This call suspends until the channel
    // closes.
    screenListener.partnerBiometricToggleRequests.receiveAsFlow()
        .onEach {
            // The in-progress state is set and published before the executor runs, so the screen
            // shows progress while the update is pending.
            state.element =
                state.element.copy(
                    partnerBiometrics = state.element.partnerBiometrics.toInProgressState(it),
                )
            changeNotifier.onBiometricsStateUpdated(state.element)
        }
        .let {
            // The update flow reads state.element at emit time. Only partnerBiometrics was changed
            // above, so the TI checked flag it reads is current.
            PartnerBiometricsUpdateFlow(it, executor, connection, settings, state)
        }
        .let { WaaSResultUnwrapFlow(it) }
        .collect {
            // Only unwrapped results get here. A failed result throws before this point.
            state.element = state.element.onPartnerBiometricUpdated(it)
            changeNotifier.onBiometricsStateUpdated(state.element)
        }
}
