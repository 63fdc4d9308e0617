package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.biometric.BiometricScreenState.ToggleState
import com.belbero.waas.utils.biometrics.BiometricStatus
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSHttpException
import kotlinx.coroutines.channels.Channel

/**
 * Sends after close are skipped, and a rejected trySend is ignored, so updates may be dropped
 * without error.
 */
internal fun <T> Channel<T>.trySendSilently(t: T) {
    if (!isClosedForSend) {
        trySend(t)
    }
}

/**
 * Closing is skipped when already closed, so repeated calls are harmless.
 */
internal fun Channel<*>.tryCloseSilently() {
    if (!isClosedForSend) {
        close()
    }
}

/**
 * Applies the confirmed value and unlocks the toggle once the result is known.
 */
internal fun BiometricScreenState.onPartnerBiometricUpdated(isPartnerBiometricsEnabled: Boolean) = this.copy(
    partnerBiometrics = this.partnerBiometrics.copy(
        state = isPartnerBiometricsEnabled,
        canToggle = true,
    )
)

internal fun BiometricScreenState.onTiBiometricUpdated(isTiBiometricsEnabled: Boolean) = this.copy(
    tiBiometrics = this.tiBiometrics.copy(
        state = isTiBiometricsEnabled,
        canToggle = true,
    )
)

private fun BiometricScreenState.barmerBiometrics(
    update: ToggleState.() -> ToggleState
) = this.copy(
    partnerBiometrics = this.partnerBiometrics.run(update)
)

private fun BiometricScreenState.tiBiometrics(
    update: ToggleState.() -> ToggleState
) = this.copy(
    tiBiometrics = this.tiBiometrics.run(update)
)


/**
 * Shows the requested value straight away but locks the toggle until a result arrives.
 */
internal fun ToggleState.toInProgressState(isChecked: Boolean) = this.copy(
    state = isChecked,
    canToggle = false
)

internal fun BiometricScreenState.enableBiometricFeature(isTiToggleVisible: Boolean, biometricSensorsUsable: Boolean) : BiometricScreenState = copy(
    status = BiometricStatus.AVAILABLE,
    isTiToggleVisible = isTiToggleVisible,
    biometricSensorsUsable = biometricSensorsUsable,
    partnerBiometrics = partnerBiometrics.copy(canToggle = true),
    tiBiometrics = tiBiometrics.copy(canToggle = true)
)

/**
 * TI state is forced off while the partner state is kept, only locked.
 */
internal fun BiometricScreenState.disableBiometricFeature(status: BiometricStatus) : BiometricScreenState = copy(
    status = status,
    isTiToggleVisible = false,
    biometricSensorsUsable = false,
    partnerBiometrics = partnerBiometrics.copy(
        canToggle = false
    ),
    tiBiometrics = tiBiometrics.copy(
        state = false, canToggle = false
    )
)

/**
 * Only HTTP errors whose action is "nfaCancelled" count; any other error returns false.
 */
internal fun WaaSException.is2faCancelled() =
    (this as? WaaSHttpException)?.standardErrorBody?.action == "nfaCancelled"
