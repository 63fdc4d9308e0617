/*
 * Maps each TI toggle request to a register or remove call on the executor and emits that call's
 * result downstream. Requests are handled strictly one at a time, because the next upstream
 * request is not taken until the current emit returns.
 */
package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.utils.errorhandling.WaaSResult

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TiToggleResultFlow(
    private val upstream: Flow<TiBiometricToggleRequest<Boolean>>,
    private val executor: BiometricSettingsExecutor,
    private val connection: TwoFactorController.Connection,
    private val state: Ref.ObjectRef<BiometricScreenState>,
) : Flow<WaaSResult<Boolean>> {
    override suspend fun collect(collector: FlowCollector<WaaSResult<Boolean>>) {
        upstream
            .collect(object : FlowCollector<TiBiometricToggleRequest<Boolean>> {
                override suspend fun emit(request: TiBiometricToggleRequest<Boolean>) {
                    // A toggled state of true registers and false removes. Both calls get the
                    // partner checkbox value read from shared state at the moment of the request,
                    // and false is used when the state or partner entry is null.
                    val op = if (request.toggledState) {
                        executor.registerBiometrics(connection, state.element?.partnerBiometrics?.isChecked ?: false)
                    } else {
                        executor.removeBiometrics(connection, state.element?.partnerBiometrics?.isChecked ?: false)
                    }
                    collector.emit(op)
                }
            })
    }
}
