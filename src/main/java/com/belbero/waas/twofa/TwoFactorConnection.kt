/*
 * Adapts a set of 2FA collaborators to the TwoFactorController.Connection interface. Most methods
 * forward straight to one helper, while a few call TwoFactorApi and reshape its WaaSResult. Those
 * reshaping methods share one pattern: a Success is mapped to a new value inside a nested result,
 * and a Failure passes through unchanged. Thrown WaaSExceptions become Failures, other throwables
 * are wrapped in WaaSGeneralException, and the nested result is flattened to one level.
 * FenbeVexManager supplies the string and numeric device ids used for API calls and logs.
 * FenbeVexActionsExecutor's channels link observeForgotPin, which pushes a user identity, and
 * cancel2FATransaction, which reads a pending transaction id.
 */
package com.belbero.waas.twofa

import android.content.Context

import com.google.firebase.messaging.RemoteMessage
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.twofa.biometric.BiometricFeatureState
import com.belbero.waas.twofa.biometric.BiometricsSettings
import com.belbero.waas.twofa.deactivation.success.TwoFactorDeactivationSuccessHandler
import com.belbero.waas.twofa.fenbevex.FenbeVexActionsExecutor
import com.belbero.waas.twofa.fenbevex.receiveOrNull
import com.belbero.waas.twofa.fenbevex.FenbeVexManager
import com.belbero.waas.twofa.service.Active2FAStatus
import com.belbero.waas.twofa.service.TransactionAvailabilityRequestDTO
import com.belbero.waas.twofa.service.TwoFactorApi
import com.belbero.waas.twofa.service.UpdateBiometricsRequestDTO
import com.belbero.waas.twofa.waitingtwofa.AccountDeactivationFlowExecutor
import com.belbero.waas.twofa.waitingtwofa.DeviceDeactivationResult
import com.belbero.waas.twofa.waitingtwofa.PollTwoFaProtectedCall
import com.belbero.waas.twofa.waitingtwofa.TwoFaProtectedCall
import com.belbero.waas.twofa.waitingtwofa.WaitingTwoFaConfirmationHandler
import com.belbero.waas.twofa.waitingtwofa.handleTwoFaPreconditions
import com.belbero.waas.utils.errorhandling.Either
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.get
import com.belbero.waas.utils.errorhandling.just

import java.math.BigInteger
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds

/**
 * Holds no mutable state of its own, since every field is an injected collaborator, so what each
 * call returns depends entirely on those objects.
 */
internal class TwoFactorConnection(
    private val fenbeVexManager: FenbeVexManager,
    private val twoFactorEnrollment: TwoFactorEnrollment,
    private val twoFactorSecureDeviceSwitcher: TwoFactorSecureDeviceSwitcher,
    private val twoFactorPinChanger: TwoFactorPinChanger,
    private val twoFactorDeactivationSuccessHandler: TwoFactorDeactivationSuccessHandler,
    private val twoFactorBiometricSettingsHandler: TwoFactorBiometricSettingsHandler,
    private val messageService: TwoFactorMessageService,
    private val waitingTwoFaConfirmationHandler: WaitingTwoFaConfirmationHandler,
    private val twoFactorGetConfigExecutor: TwoFactorGetConfigExecutor,
    private val accountDeactivationFlowExecutor: AccountDeactivationFlowExecutor,
    private val fenbeVexActionsExecutor: FenbeVexActionsExecutor,
    private val twoFactorApi: TwoFactorApi,
    private val clearLocalTwoFaData: ClearLocalTwoFaData,
    private val twoFactorTransactionCanceller: TwoFactorTransactionCanceller,
) : TwoFactorController.Connection {

    override fun getCurrentFenbeVexId(): String =
        fenbeVexManager.fenbeVexId

    /**
     * The BigInteger form is the one sent to the biometric endpoints and, as a decimal string,
     * with device metadata, while getCurrentFenbeVexId returns the string form used in log text.
     */
    override fun getNumericFenbeVexId(): BigInteger =
        fenbeVexManager.numericFenbeVexId

    /**
     * Local 2FA data is cleared first, and enrollment runs only if that clear succeeds, so a
     * failed clear is carried into the result instead of starting enrollment on stale data.
     */
    override suspend fun start2FAEnrolment(): TwoFactorEnrollmentResult {
        val clearResult = clearLocalTwoFaData.execute()
        val result: WaaSResult<WaaSResult<TwoFactorEnrollmentResult>> = try {
            Success(
                when (clearResult) {
                    is Success -> Success(twoFactorEnrollment.execute())
                    is Failure -> clearResult
                }
            )
        } catch (e: WaaSException) {
            // A thrown WaaSException keeps its own type as the failure cause instead of being
            // wrapped again.
            Failure(e)
        } catch (e: Throwable) {
            // Coroutine cancellation must propagate rather than become a Failure, otherwise a
            // cancelled caller would see an ordinary error and keep running.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // flatten merges the nested result, so a failed clear and a thrown error look the same,
        // and get() unwraps it into the plain TwoFactorEnrollmentResult this interface method
        // returns.
        return result.flatten().get()
    }

    override suspend fun changeSecureDevice(userIdentity: UserIdentity): WaaSResult<Either<Unit, DeviceDeactivationResult?>> {
        return twoFactorSecureDeviceSwitcher.execute(userIdentity)
    }

    override suspend fun change2FAPin(): TwoFactorPinChangeResult {
        return twoFactorPinChanger.execute()
    }

    override suspend fun handleDeactivationTwoFactorSuccess(): WaaSResult<Unit> {
        return twoFactorDeactivationSuccessHandler.handle()
    }

    override suspend fun setFenbeVexBiometricEnabled(enable: Boolean): WaaSResult<Boolean> {
        return twoFactorBiometricSettingsHandler.changeBiometricsSettings(enable = enable)
    }

    /**
     * The identity is emitted to the executor before the callbacks are registered, and a null
     * identity only skips the emit, so observation still starts.
     */
    override suspend fun observeForgotPin(userIdentity: UserIdentity?) {
        userIdentity?.let {
            fenbeVexActionsExecutor.userIdentityChannel.emit(userIdentity)
        }

        // The 2FA handler sends the numeric FenbeVex id as a decimal string. It calls
        // initialize2FA() while building the log text, so initialisation runs on every 2FA
        // transaction, not only when the text is logged.
        fenbeVexActionsExecutor.observeAndExecute(
            onForgotPin = { identity, transactionId, loginSession ->
                accountDeactivationFlowExecutor.executeForgotPinFlow(
                    userIdentity = identity,
                    transactionId = transactionId,
                    loginSession = loginSession,
                )
            },
            onSendMetadata = {
                twoFactorApi.sendDeviceMetadata(fenbeVexManager.numericFenbeVexId.toString())
                fenbeVexManager.logFenbeVexEvent(
                    "TwoFactorConnection - 2FA transaction is triggered with SID: ${fenbeVexManager.fenbeVexId}, " +
                        "FenbeVexConnectionStatus: ${fenbeVexManager.initialize2FA().name} "
                )
            },
        )
    }

    override suspend fun getUserBiometricSettings(): WaaSResult<BiometricsSettings> {
        val settingsResult = twoFactorApi.getBiometricSettings()
        val result: WaaSResult<WaaSResult<BiometricsSettings>> = try {
            Success(
                when (settingsResult) {
                    is Success -> {
                        // Each of the five fields is copied one to one from the API response into
                        // the BiometricsSettings model, with no defaults or derived values
                        // applied.
                        val settings = settingsResult.data
                        Success(
                            BiometricsSettings(
                                isPartnerBiometricsEnabled = settings.isPartnerBiometricsEnabled,
                                isTiBiometricsEnabled = settings.isTiBiometricsEnabled,
                                showTiBiometrics = settings.showTiBiometrics,
                                isSettingsFeatureRolledOut = settings.isSettingsFeatureRolledOut,
                                isTiFeatureEnabled = settings.isTiFeatureEnabled,
                            )
                        )
                    }

                    is Failure -> settingsResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // Unlike start2FAEnrolment, the flattened result is returned as a WaaSResult, so callers
        // handle the Failure themselves.
        return result.flatten()
    }

    override suspend fun getBiometricFeatureState(): WaaSResult<BiometricFeatureState> {
        val stateResult = twoFactorApi.getBiometricFeatureState()
        val result: WaaSResult<WaaSResult<BiometricFeatureState>> = try {
            Success(
                when (stateResult) {
                    is Success -> {
                        // Only the two rollout flags are taken from the response, and the rest of
                        // the response is not used by this method.
                        val state = stateResult.data
                        Success(
                            BiometricFeatureState(
                                isSettingsFeatureRolledOut = state.isSettingsFeatureRolledOut,
                                isTiFeatureEnabled = state.isTiFeatureEnabled,
                            )
                        )
                    }

                    is Failure -> stateResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return result.flatten()
    }

    /**
     * The numeric FenbeVex id is used as the account id here. The same holds for the other
     * biometric API calls below.
     */
    override suspend fun setPartnerBiometricsEnabled(enabled: Boolean): WaaSResult<Unit> {
        return twoFactorApi.setPartnerBiometricsEnabled(
            fenbeVexId = fenbeVexManager.numericFenbeVexId,
            body = UpdateBiometricsRequestDTO(isEnabled = enabled),
        )
    }

    override suspend fun setupTiBiometrics(enabled: Boolean): WaaSResult<Unit> {
        return twoFactorApi.setupTiBiometrics(
            fenbeVexId = fenbeVexManager.numericFenbeVexId,
            body = UpdateBiometricsRequestDTO(isEnabled = enabled),
        )
    }

    /**
     * Unlike setupTiBiometrics, this request carries no body, only the numeric id.
     */
    override suspend fun enableTiBiometricsWith2FA(): WaaSResult<Unit> {
        return twoFactorApi.enableTiBiometrics(fenbeVexId = fenbeVexManager.numericFenbeVexId)
    }

    override suspend fun disableTiBiometrics(): WaaSResult<Unit> {
        return twoFactorApi.disableTiBiometrics(fenbeVexId = fenbeVexManager.numericFenbeVexId)
    }

    override fun checkFenbeVexBiometricEnrolled(): WaaSResult<Boolean> = fenbeVexManager.checkBiometricEnrolled()

    override fun fcmConsentGranted(granted: Boolean) {
        fenbeVexManager.fcmConsentGranted(granted = granted)
    }

    /**
     * This overload takes a polling call and goes to handle(), while the overload below takes a
     * TwoFaProtectedCall and goes through the handleTwoFaPreconditions extension, and both yield
     * either the call's value T or a DeviceDeactivationResult?.
     */
    override suspend fun <T> handleTwoFactorConfirmation(
        userIdentity: UserIdentity,
        loginSession: String?,
        pollTwoFaProtectedCall: PollTwoFaProtectedCall<T>,
    ): WaaSResult<Either<T, DeviceDeactivationResult?>> {
        return waitingTwoFaConfirmationHandler.handle(userIdentity, loginSession, pollTwoFaProtectedCall)
    }

    override suspend fun <T> handleTwoFactorConfirmation(
        userIdentity: UserIdentity,
        loginSession: String?,
        twoFaProtectedCall: TwoFaProtectedCall<T>,
    ): WaaSResult<Either<T, DeviceDeactivationResult?>> {
        return waitingTwoFaConfirmationHandler.handleTwoFaPreconditions(userIdentity, loginSession, twoFaProtectedCall)
    }

    override suspend fun getTwoFactorConfig(): WaaSResult<TwoFactorConfigResponse> {
        return twoFactorGetConfigExecutor.execute()
    }

    /**
     * Push messages and new-token events are passed unchanged to the message service together with
     * the caller's Context.
     */
    override fun onMessageReceived(context: Context, message: RemoteMessage) {
        messageService.onMessageReceived(context, message)
    }

    override fun onNewToken(context: Context) {
        messageService.onNewToken(context)
    }

    /**
     * Uses the fenbeVexId passed in by the caller, not the manager's own id, to ask the server
     * whether a 2FA transaction is pending for this user.
     */
    override suspend fun checkIf2FATransactionAvailable(
        fenbeVexId: String,
        userIdentity: UserIdentity,
    ): WaaSResult<Boolean> {
        // The identity kind picks both the endpoint and the one DTO field that is filled, either
        // email or authId, and the other field is not set here.
        val availabilityResult = when (userIdentity) {
            is UserIdentity.Email -> twoFactorApi.check2FATransactionAvailabilityWithEmail(
                fenbeVexId,
                TransactionAvailabilityRequestDTO(
                    email = userIdentity.value,
                ),
            )

            is UserIdentity.AuthId -> twoFactorApi.check2FATransactionAvailabilityWithAuthId(
                fenbeVexId,
                TransactionAvailabilityRequestDTO(
                    authId = userIdentity.value,
                ),
            )
        }
        // The answer is true only for a non-null body whose status is TRANSACTION_IN_PROGRESS, so
        // a null body or any other status gives Success(false), while an API Failure is passed
        // through.
        val result: WaaSResult<WaaSResult<Boolean>> = try {
            Success(
                when (availabilityResult) {
                    is Success -> Success(availabilityResult.data?.status == Active2FAStatus.TRANSACTION_IN_PROGRESS)
                    is Failure -> availabilityResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return result.flatten()
    }

    override suspend fun cancel2FATransaction(userIdentity: UserIdentity?): WaaSResult<Unit?> {
        // Without an identity there is nothing to cancel, so the method returns Success(null)
        // without reading the transaction channel.
        if (userIdentity == null) {
            return Success(null)
        }
        // Reads a transaction id from the executor's channel, passing a 200 ms limit, and the id
        // may come back null.
        val transactionId = fenbeVexActionsExecutor.transactionIdChannel.receiveOrNull(200.milliseconds)
        LocalLogger.d("TwoFactorConnection - cancel2FATransaction: UserIdentity: ${userIdentity.value}, TransactionId: $transactionId")
        // Wrapping the id in a Success lets the same map-and-flatten pattern used by the other
        // methods apply here.
        val transactionIdResult: WaaSResult<String?> = Success(transactionId)
        val result: WaaSResult<WaaSResult<Unit?>> = try {
            Success(
                when (transactionIdResult) {
                    is Success -> {
                        // Only a non-empty transaction id leads to a cancel request
                        val filteredResult: WaaSResult<String?>? = when (val idResult: WaaSResult<String?> = transactionIdResult.just(transactionId)) {
                            is Success -> if (transactionId.isNullOrEmpty()) null else idResult
                            is Failure -> idResult
                        }
                        // Example: an id "t1" gives a non-null filteredResult, so the canceller
                        // runs with (userIdentity, "t1") and cancelResult is non-null, whereas an
                        // empty or null id gives a null filteredResult, so the canceller is
                        // skipped and cancelResult stays null.
                        val cancelResult = filteredResult?.let { filtered ->
                            val mapped: WaaSResult<WaaSResult<WaaSResult<Unit>?>> = try {
                                // The inner try catches anything thrown by the canceller itself,
                                // so such an exception ends up as a Failure inside cancelResult
                                // instead of escaping this method.
                                Success(
                                    when (filtered) {
                                        is Success -> Success<WaaSResult<Unit>?>(
                                            transactionId?.let { id ->
                                                twoFactorTransactionCanceller.execute(userIdentity, id)
                                            }
                                        )

                                        is Failure -> filtered
                                    }
                                )
                            } catch (e: WaaSException) {
                                Failure(e)
                            } catch (e: Throwable) {
                                if (e is CancellationException) throw e
                                Failure(WaaSGeneralException(e))
                            }
                            mapped.flatten()
                        }
                        // The canceller's own outcome, success or failure, is only written to the
                        // log at this point.
                        LocalLogger.d("TwoFactorConnection: $cancelResult")
                        // The caller gets a Unit result when a cancel request was made and a null
                        // result when no id was available, whatever outcome the canceller
                        // reported.
                        if (cancelResult != null) transactionIdResult.just(Unit) else transactionIdResult.just(null)
                    }

                    is Failure -> transactionIdResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return result.flatten()
    }
}
