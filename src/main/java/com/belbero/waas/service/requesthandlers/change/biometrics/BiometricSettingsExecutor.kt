/*
 * Reads and changes biometric login settings through a TwoFactorController connection, and keeps
 * the FenbeVex biometric flag in step with the backend partner and TI flags.
 * checkBiometricSettings loads the settings and the enrollment state, can open the biometrics
 * screen, and reports the toggle values through the ResponseHandler. changeBiometricsSettings
 * touches only the FenbeVex flag. While the screen is open, listener callbacks go into channels.
 * Coroutines read those channels, call updatePartnerBiometrics or updateTiBiometrics, and push
 * each new state back through the screen's notifier. When either update fails, it reports the
 * current enrollment check instead of the error.
 */
package com.belbero.waas.service.requesthandlers.change.biometrics

import android.content.Context
import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.biometric.BiometricScreenState.ToggleState
import com.belbero.waas.biometric.BiometricsInfoScreenLauncher
import com.belbero.waas.biometric.BiometricsScreenLauncher
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.handleBy
import com.belbero.waas.service.requesthandlers.handleTwoFaDeactivation
import com.belbero.waas.service.requesthandlers.settings.SettingsOptionResult
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult
import com.belbero.waas.storage.AuthIdProvider
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.UserIdentity
import com.belbero.waas.twofa.biometric.BiometricsSettings
import com.belbero.waas.twofa.waitingtwofa.TwoFaProtectedCall
import com.belbero.waas.utils.biometrics.BiometricStatus
import com.belbero.waas.utils.biometrics.BiometricsAvailabilityChecker
import com.belbero.waas.utils.biometrics.BiometricsSensorLevelChecker
import com.belbero.waas.utils.biometrics.isStrong
import com.belbero.waas.utils.biometrics.isUsable
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSHttpException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.errorhandling.map
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal class BiometricSettingsExecutor(
    private val twoFactorController: TwoFactorController,
    private val inProgressActivityLauncher: InProgressActivityLauncher,
    private val responseHandler: ResponseHandler,
    private val biometricsScreenLauncher: BiometricsScreenLauncher,
    internal val biometricsAvailabilityChecker: BiometricsAvailabilityChecker,
    internal val context: Context,
    internal val biometricsInfoScreenLauncher: BiometricsInfoScreenLauncher,
    internal val biometricsSensorLevelChecker: BiometricsSensorLevelChecker,
    private val authIdProvider: AuthIdProvider
) {

    /**
     * Sets only the FenbeVex flag, not the backend partner or TI flags, and reports the returned
     * value as biometricsEnabled. The progress activity is finished even if the call throws.
     */
    suspend fun changeBiometricsSettings(enable: Boolean) {
        val activity = inProgressActivityLauncher.launch()
        try {
            twoFactorController.connect()
                .setFenbeVexBiometricEnabled(enable)
                .map { isEnabled ->
                    OperationResult.Success(biometricsEnabled = isEnabled)
                }
                .handleBy(
                    responseHandler,
                    Operation.CHANGE_BIOMETRICS,
                    "Biometrics Settings Change Completed"
                )
        } finally {
            activity.finish()
        }
    }

    suspend fun checkBiometricSettings(
        withUI: Boolean = false
    ): WaaSResult<SettingsOptionResult> {
        // The progress activity covers only the settings fetch. It is finished before the
        // enrollment check and before any screen opens.
        val connection = twoFactorController.connect()
        val activity = inProgressActivityLauncher.launch()
        val biometricsSettings = try {
            connection.getUserBiometricSettings()
        } finally {
            activity.finish()
        }

        val isFenbeVexBiometricEnabled = connection.checkFenbeVexBiometricEnrolled()

        // Both results must succeed, and the nested map and flatten calls pass on whichever
        // failure occurs. Any success from handleBy is replaced by DISPLAY_SETTINGS.
        return biometricsSettings
            .map { settings ->
                isFenbeVexBiometricEnabled.map { isFenbeVexEnabled ->
                    val isTIFeatureEnabled = checkTiFeatureIsEnabled(settings)

                    // In both branches the TI value becomes null, not false, when
                    // checkTiFeatureIsEnabled returns false.
                    if (withUI) {
                        showBiometricScreen(
                            connection,
                            settings,
                            isFenbeVexEnabled
                        ).map { result ->
                            BiometricsResult(
                                isBiometricsEnabled = result.partnerBiometrics.isChecked,
                                isTiBiometricsEnabled = result.tiBiometrics.isChecked.takeIf { isTIFeatureEnabled }
                            )
                        }
                    } else {
                        // Without UI, a missing backend partner flag falls back to the FenbeVex
                        // flag. For example, null and true give true.
                        val isPartnerBiometricsSettingEnabled = settings.isPartnerBiometricsEnabled ?: isFenbeVexEnabled

                        Success(
                            BiometricsResult(
                                isBiometricsEnabled = isPartnerBiometricsSettingEnabled,
                                isTiBiometricsEnabled = settings.isTiBiometricsEnabled.takeIf { isTIFeatureEnabled }
                            )
                        )
                    }
                }.flatten()
            }
            .flatten()
            .map { result ->
                OperationResult.Success(
                    biometricsEnabled = result.isBiometricsEnabled,
                    tiBiometricsEnabled = result.isTiBiometricsEnabled
                )
            }
            .handleBy(
                responseHandler,
                Operation.CHECK_BIOMETRICS,
                "Biometrics Check Completed"
            )
            .map {
                SettingsOptionResult.DISPLAY_SETTINGS
            }
    }

    private suspend fun showBiometricScreen(
        connection: TwoFactorController.Connection,
        settings: BiometricsSettings,
        isFenbeVexBiometricEnabled: Boolean
    ): WaaSResult<BiometricScreenState> {
        return initialScreenState(
            settings = settings,
            isFenbeVexBiometricEnabled = isFenbeVexBiometricEnabled,
            connection = connection
        ).map { initialScreenState ->
            val listener = BiometricsScreenListenerImpl()
            // The launcher returns a notifier, which is how later states reach the open screen;
            // the listener receives the screen's callbacks.
            val notifier = biometricsScreenLauncher.launch(context, initialScreenState, listener)

            // Exceptions from the update runner become failures. Cancellation is rethrown by
            // catching.
            catching {
                coroutineScope {
                    ScreenUpdateRunner(initialScreenState, listener, notifier, this@BiometricSettingsExecutor, settings, connection)(this)
                }
            }
        }.flatten()
    }

    /**
     * Sets the initial state of the biometric options.
     * Handles the following 4 cases:
     * 1) Feature is neither rolled out nor enabled: show the local biometric state, TI toggle disabled
     * 2) Local biometric is enabled but neither partner nor TI biometrics are: deactivate the local biometric
     * 3) Local biometric is disabled but partner or TI biometrics are enabled: reset the backend flags
     * 4) Otherwise the options are shown as applicable
     */
    private suspend fun initialScreenState(
        settings: BiometricsSettings,
        isFenbeVexBiometricEnabled: Boolean,
        connection: TwoFactorController.Connection
    ): WaaSResult<BiometricScreenState> {
        val biometricsAvailability = biometricsAvailabilityChecker.check()
        // A null sensor level counts as neither usable nor strong.
        val isWeakBiometricsAvailable = biometricsSensorLevelChecker.check()?.isUsable ?: false
        val isStrongBiometricAvailable = biometricsSensorLevelChecker.check()?.isStrong ?: false
        // TI counts as on only when the backend flag and showTiBiometrics are both true and a
        // usable sensor exists. A null flag counts as false.
        val isTiBiometricEnabled: Boolean = settings.isTiBiometricsEnabled == true &&
                settings.showTiBiometrics == true &&
                isWeakBiometricsAvailable
        val isFeatureRolledOut = settings.isSettingsFeatureRolledOut || settings.isTiFeatureEnabled
        // Example: FenbeVex on, partner null and TI off gives shouldResetBiometrics, which is case
        // 2. FenbeVex off and partner true gives shouldUpdatePartnerBiometrics, which is case 3.
        // The two can never both be true, because they need opposite FenbeVex values.
        val shouldResetBiometrics = isFenbeVexBiometricEnabled && (settings.isPartnerBiometricsEnabled != true && !isTiBiometricEnabled)
        val shouldUpdatePartnerBiometrics = !isFenbeVexBiometricEnabled && (settings.isPartnerBiometricsEnabled == true || isTiBiometricEnabled)
        // Rollout is tested first, so cases 2 and 3 apply only when the settings feature is rolled
        // out or the TI feature is enabled.
        if (!isFeatureRolledOut) { // case 1
            return Success(
                BiometricScreenState(
                    biometricSensorStatus = biometricsAvailability,
                    isTiToggleVisible = false,
                    usableBiometricSensors = isWeakBiometricsAvailable,
                    strongBiometricSensors = isStrongBiometricAvailable,
                    partnerBiometrics = BiometricScreenState.ToggleState(isFenbeVexBiometricEnabled),
                    tiBiometrics = BiometricScreenState.ToggleState(isChecked = false, isEnabled = false)
                )
            )
        } else if (shouldResetBiometrics) { // case 2
            // If the connection still reports the flag as enabled after disabling it, no screen
            // state is produced and a failure is returned.
            return connection
                .setFenbeVexBiometricEnabled(false)
                .map { isStillEnabled ->
                    if (isStillEnabled) {
                        Failure(WaaSGeneralException(message = "Unexpected biometric state"))
                    } else {
                        // The positional arguments follow the named order used in case 1: status,
                        // TI toggle visibility, usable, strong, partner toggle and TI toggle. Both
                        // toggles are false here.
                        Success(
                            BiometricScreenState(
                                biometricsAvailability,
                                false,
                                isWeakBiometricsAvailable,
                                isStrongBiometricAvailable,
                                false,
                                false
                            )
                        )
                    }
                }
                .flatten()
        } else if (shouldUpdatePartnerBiometrics) { // case 3
            // Only the loader's success or failure matters, because its value is dropped. On
            // success the screen still starts with both toggles off.
            return coroutineScope {
                InitialScreenStateLoader(connection)(this)
            }.map {
                BiometricScreenState(
                    biometricsAvailability,
                    false,
                    isWeakBiometricsAvailable,
                    isStrongBiometricAvailable,
                    false,
                    false
                )
            }
        } else { // case 4
            return Success(
                when (biometricsAvailability) {
                    BiometricStatus.AVAILABLE -> BiometricScreenState(
                        biometricsAvailability,
                        checkTiFeatureIsEnabled(settings),
                        isWeakBiometricsAvailable,
                        isStrongBiometricAvailable,
                        settings.isPartnerBiometricsEnabled == true,
                        isTiBiometricEnabled
                    )

                    BiometricStatus.UNAVAILABLE,
                    BiometricStatus.HAS_NOT_SET_UP -> BiometricScreenState(
                        biometricSensorStatus = biometricsAvailability,
                        isTiToggleVisible = false,
                        usableBiometricSensors = false,
                        strongBiometricSensors = false,
                        partnerBiometrics = BiometricScreenState.ToggleState(
                            isChecked = false,
                            isEnabled = false
                        ),
                        tiBiometrics = BiometricScreenState.ToggleState(
                            isChecked = false,
                            isEnabled = false
                        ),
                    )
                }
            )
        }
    }

    /**
     * Runs one coroutine per listener channel, all reading and replacing the shared state
     * variable. It returns the last state once every loop has ended.
     */
    private suspend fun handleScreenUpdates(
        connection: TwoFactorController.Connection,
        initial: BiometricScreenState,
        settings: BiometricsSettings,
        screenListener: BiometricsScreenListenerImpl,
        changeNotifier: BiometricsScreenLauncher.ChangeNotifier
    ): WaaSResult<BiometricScreenState> {
        return catching {
            coroutineScope {
                var state = initial

                // The loops end once the screen is closed and the channels are closed
                listOf(
                    launch {
                        for (request in screenListener.checkBiometricAvailabilityStatusRequests) {
                            // Each availability request re-runs the checker and sends the updated
                            // state.
                            state = state.copy(biometricSensorStatus = biometricsAvailabilityChecker.check())
                            changeNotifier.onBiometricsStateUpdated(state)
                        }
                    },

                    launch {
                        for (request in screenListener.partnerBiometricToggleRequests) {
                            // The partner update is told whether TI is checked, so that turning
                            // partner off leaves the FenbeVex flag on while TI is still on.
                            val result = updatePartnerBiometrics(
                                enable = request,
                                connection = connection,
                                isFeatureRolledOut = settings.isSettingsFeatureRolledOut,
                                isTiBiometricEnabled = state.tiBiometrics.isChecked
                            )
                            // On failure the toggle keeps its old value, but the state is still
                            // sent, so the screen receives the unchanged value.
                            if (result is Success) {
                                state = state.copy(
                                    partnerBiometrics = state.partnerBiometrics.copy(isChecked = request)
                                )
                            }
                            changeNotifier.onBiometricsStateUpdated(state)
                        }
                    },

                    launch {
                        for (request in screenListener.tiBiometricToggleRequests) {
                            // This mirrors the partner loop: the current partner value decides
                            // whether turning TI off may also clear the FenbeVex flag.
                            val result = updateTiBiometrics(request, connection, state.partnerBiometrics.isChecked)
                            if (result is Success) {
                                state = state.copy(
                                    tiBiometrics = state.tiBiometrics.copy(isChecked = request)
                                )
                            }
                            changeNotifier.onBiometricsStateUpdated(state)
                        }
                    },

                    launch {
                        for (request in screenListener.displayInfoScreenRequests) {
                            // The info screen is told whether a strong sensor is available.
                            biometricsInfoScreenLauncher.launch(context, state.strongBiometricSensors)
                        }
                    }
                ).joinAll()

                state
            }
        }
    }

    /**
     * Turns screen callbacks into four rendezvous channels. trySend on a rendezvous channel
     * succeeds only when a receiver is waiting, so a callback that arrives while its loop is still
     * busy is dropped.
     */
    internal class BiometricsScreenListenerImpl : BiometricsScreenLauncher.Listener {
        val partnerBiometricToggleRequests: Channel<Boolean> = Channel()
        val tiBiometricToggleRequests: Channel<Boolean> = Channel()
        val displayInfoScreenRequests: Channel<Unit> = Channel()
        val checkBiometricAvailabilityStatusRequests: Channel<Unit> = Channel()

        override fun onPartnerBiometricToggled(isChecked: Boolean) {
            partnerBiometricToggleRequests.trySendSilently(isChecked)
        }

        override fun onTiBiometricToggled(isChecked: Boolean) {
            tiBiometricToggleRequests.trySendSilently(isChecked)
        }

        override fun onOpenBiometricsInfoScreen() {
            displayInfoScreenRequests.trySendSilently(Unit)
        }

        override fun onCheckBiometricsAvailabilityStatus() {
            checkBiometricAvailabilityStatusRequests.trySendSilently(Unit)
        }

        /**
         * Closing all four channels ends the for loops in handleScreenUpdates, so that joinAll can
         * return.
         */
        override fun onClosed() {
            partnerBiometricToggleRequests.tryCloseSilently()
            tiBiometricToggleRequests.tryCloseSilently()
            displayInfoScreenRequests.tryCloseSilently()
            checkBiometricAvailabilityStatusRequests.tryCloseSilently()
        }
    }

    // region helper functions

    internal suspend fun registerBiometrics(connection: TwoFactorController.Connection, isPartnerBiometricsEnabled: Boolean) =
        updateTiBiometrics(true, connection, isPartnerBiometricsEnabled)

    internal suspend fun removeBiometrics(connection: TwoFactorController.Connection, isPartnerBiometricsEnabled: Boolean) =
        updateTiBiometrics(false, connection, isPartnerBiometricsEnabled)

    /**
     * Worked cases: enabling with a confirmed two-factor step turns FenbeVex on and returns its
     * value. Disabling with partner on returns false and leaves FenbeVex unchanged. Disabling with
     * partner off turns FenbeVex off.
     */
    internal suspend fun updateTiBiometrics(
        enable: Boolean,
        connection: TwoFactorController.Connection,
        isPartnerBiometricsEnabled: Boolean,
    ) : WaaSResult<Boolean> {
        val tiResult: WaaSResult<Boolean> = if (enable) { // Enabling requires a two-factor confirmation
            catching {
                // A null auth id becomes a failure through catching, before any progress activity
                // opens.
                requireNotNull(authIdProvider.getAuthId()) { "Auth Id was null" }
            }.map { authId ->
                val activity = inProgressActivityLauncher.launch()
                try {
                    // setupTiBiometrics(true) is passed as the protected call with the auth id as
                    // identity. A successful confirmation maps to true.
                    val confirmation = connection.handleTwoFactorConfirmation(
                        userIdentity = UserIdentity.AuthId(authId),
                        twoFaProtectedCall = TwoFaProtectedCall { connection.setupTiBiometrics(true) }
                    )
                        .map { handleTwoFaDeactivation(it) }
                        .map { true }

                    // A cancelled confirmation counts as "not enabled" instead of an error
                    catching {
                        when (confirmation) {
                            is Success -> confirmation
                            is Failure -> if (confirmation.error.is2faCancelled()) {
                                confirmation.just(false)
                            } else {
                                // Errors other than a cancelled two-factor step stay failures.
                                confirmation.just(confirmation.error)
                            }
                        }
                    }.flatten()
                } finally {
                    activity.finish()
                }
            }.flatten()
        } else {
            // Disabling needs no confirmation, and a success maps to false.
            connection.disableTiBiometrics().map { false }
        }

        // The FenbeVex flag stays on while partner biometrics are on. It is cleared only when both
        // TI and partner are off.
        val result = tiResult.map { isEnabled ->
            if (isEnabled) {
                connection.setFenbeVexBiometricEnabled(true)
            } else if (isPartnerBiometricsEnabled) {
                Success(false)
            } else {
                connection.setFenbeVexBiometricEnabled(false)
            }
        }.flatten()

        // On failure report the actual local enrollment state
        return catching {
            when (result) {
                is Success -> result
                is Failure -> connection.checkFenbeVexBiometricEnrolled()
            }
        }.flatten()
    }

    internal suspend fun updatePartnerBiometrics(
        enable: Boolean,
        connection: TwoFactorController.Connection,
        isFeatureRolledOut: Boolean,
        isTiBiometricEnabled: Boolean
    ): WaaSResult<Boolean> {
        // Before rollout only the FenbeVex flag changes. After rollout the backend partner flag is
        // set first, and the FenbeVex flag follows only if that succeeds.
        val result: WaaSResult<Boolean> = if (!isFeatureRolledOut) {
            connection.setFenbeVexBiometricEnabled(enable)
        } else {
            connection.setPartnerBiometricsEnabled(enable).map {
                if (enable) {
                    connection.setFenbeVexBiometricEnabled(true)
                } else if (isTiBiometricEnabled) {
                    // Example: turning partner off while TI is checked returns false and keeps the
                    // FenbeVex flag on.
                    Success(false)
                } else {
                    connection.setFenbeVexBiometricEnabled(false)
                }
            }.flatten()
        }

        // On failure report the actual local enrollment state
        return catching {
            when (result) {
                is Success -> result
                is Failure -> connection.checkFenbeVexBiometricEnrolled()
            }
        }.flatten()
    }

    /**
     * Requires the TI feature, showTiBiometrics equal to true and a usable sensor. Unlike the TI
     * value in initialScreenState, it ignores whether TI is actually switched on.
     */
    internal fun checkTiFeatureIsEnabled(settings: BiometricsSettings): Boolean {
        return settings.isTiFeatureEnabled && settings.showTiBiometrics == true && biometricsSensorLevelChecker.check()?.isUsable ?: false
    }

    // Wraps the block's value in a result; errors become failures, cancellation is rethrown
    private inline fun <T> catching(block: () -> T): WaaSResult<T> {
        return try {
            Success(block())
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Coroutine cancellation uses this same type, so rethrowing it lets cancellation stop
            // the work instead of becoming a failure.
            if (e is CancellationException) {
                throw e
            }
            Failure(WaaSGeneralException(e))
        }
    }
}

/**
 * The trySend result is ignored, so a value that no receiver takes is dropped without error.
 */
internal fun <T> Channel<T>.trySendSilently(t: T) {
    if (!isClosedForSend) {
        trySend(t)
    }
}

/**
 * Closes the channel at most once. Closing it ends any for loop reading from it.
 */
internal fun Channel<*>.tryCloseSilently() {
    if (!isClosedForSend) {
        close()
    }
}

/**
 * Sets the partner toggle to the given value and makes it interactive again.
 */
internal fun BiometricScreenState.onPartnerBiometricUpdated(isPartnerBiometricsEnabled: Boolean) = this.copy(
    partnerBiometrics = this.partnerBiometrics.copy(
        isChecked = isPartnerBiometricsEnabled,
        isEnabled = true,
    )
)

/**
 * Sets the TI toggle to the given value and makes it interactive again.
 */
internal fun BiometricScreenState.onTiBiometricUpdated(isTiBiometricsEnabled: Boolean) = this.copy(
    tiBiometrics = this.tiBiometrics.copy(
        isChecked = isTiBiometricsEnabled,
        isEnabled = true,
    )
)

/**
 * Applies the update block to the partner toggle only and copies the rest of the state.
 */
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
 * Shows the new checked value while leaving the toggle not interactive.
 */
internal fun ToggleState.toInProgressState(isChecked: Boolean) = this.copy(
    isChecked = isChecked,
    isEnabled = false
)

/**
 * Marks sensors available and makes both toggles interactive, without changing their checked
 * values.
 */
internal fun BiometricScreenState.enableBiometricFeature(isTiToggleVisible: Boolean, biometricSensorsUsable: Boolean) : BiometricScreenState = copy(
    biometricSensorStatus = BiometricStatus.AVAILABLE,
    isTiToggleVisible = isTiToggleVisible,
    usableBiometricSensors = biometricSensorsUsable,
    partnerBiometrics = partnerBiometrics.copy(isEnabled = true),
    tiBiometrics = tiBiometrics.copy(isEnabled = true)
)

/**
 * Keeps the partner toggle's checked value but clears the TI toggle's. Both toggles are disabled
 * and the TI toggle is hidden.
 */
internal fun BiometricScreenState.disableBiometricFeature(status: BiometricStatus) : BiometricScreenState = copy(
    biometricSensorStatus = status,
    isTiToggleVisible = false,
    usableBiometricSensors = false,
    partnerBiometrics = partnerBiometrics.copy(
        isEnabled = false
    ),
    tiBiometrics = tiBiometrics.copy(
        isChecked = false, isEnabled = false
    )
)

/**
 * Only HTTP errors whose standard error body action matches count as a cancelled two-factor step.
 * Any other error, or a missing body, gives false.
 */
internal fun WaaSException.is2faCancelled() =
    (this as? WaaSHttpException)?.standardErrorBody?.action == "nfaCancelled"
