/*
 * Runs one biometrics screen session around a single shared, mutable screen state. Three
 * coroutines are launched in the given scope. The caller's coroutine then collects TI toggle
 * requests until that flow ends. Each request passes through the toggle handler, becomes a
 * register or remove call, and has its result unwrapped before reaching the state collector. The
 * finally block sends the finished notice whether collection ends normally, throws or is
 * cancelled.
 */
package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.biometric.BiometricsScreenLauncher
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.biometric.BiometricsSettings

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

internal class ScreenUpdateRunner(
    private val initial: BiometricScreenState,
    private val screenListener: BiometricSettingsExecutor.BiometricsScreenListenerImpl,
    private val changeNotifier: BiometricsScreenLauncher.ChangeNotifier,
    private val executor: BiometricSettingsExecutor,
    private val settings: BiometricsSettings,
    private val connection: TwoFactorController.Connection,
) {
    suspend operator fun invoke(scope: CoroutineScope): BiometricScreenState {
        // A single ObjectRef is handed to every block and flow stage, so all of them read and
        // replace the same current state.
        val state = Ref.ObjectRef<BiometricScreenState>()
        state.element = initial
        try {
            scope.launch(
                block = HandleScreenUpdatesBlock(screenListener, executor, state, settings, changeNotifier, connection)
            )
            scope.launch(
                block = DisplayInfoRequestsBlock(screenListener, executor)
            )
            scope.launch(
                block = { collectBiometricToggles(screenListener, state, changeNotifier, executor, connection, settings) }
            )
            // Setup TI biometric toggle flow
            val tiBiometricToggleFlow = screenListener.tiBiometricToggleRequests
                .receiveAsFlow()
                .onEach(tiBiometricToggleHandler(state, changeNotifier))
                .map { TiBiometricToggleRequest(it) }
            // Setup TI biometric toggle result flow
            val tiToggleResultFlowFlow = TiToggleResultFlow(tiBiometricToggleFlow, executor, connection, state)
            val unwrappedFlow = UnwrappedBooleanFlow(tiToggleResultFlowFlow)
            // Suspends here until the TI toggle channel's flow completes. If getOrThrow throws
            // inside the unwrap step, it exits collect and jumps to finally.
            unwrappedFlow.collect(TiBiometricStateCollector<Boolean>(state, changeNotifier))
        } finally {
            changeNotifier.onBiometricsOperationFinished()
        }
        // Returns whatever the shared reference holds when collection stops.
        return state.element
    }
}
