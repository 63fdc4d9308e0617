/*
 * Runs the identification step of a login. It first checks whether a pending activation-code
 * document has to be handled; if not, it branches on the kind of identification required: a
 * document upgrade, a missing document or a device binding renewal. Each branch waits for the user
 * to pick a method through the selection observer, runs the handler for that method, may show a
 * result screen and ends with a new account status. Two flags in the shared service cache link the
 * calls: isPendingDocChecked keeps the pending-document lookup from repeating, and
 * isIdentIntroShowed keeps the intro screen from showing again until a restart clears it.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.AttributeStatus
import com.belbero.waas.IdentIntroScreenLauncher
import com.belbero.waas.IdentMethodOption
import com.belbero.waas.IdentSuccessScreenLauncher
import com.belbero.waas.PendingAttributeCheck
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthService
import com.belbero.waas.account.CancellationFlowType
import com.belbero.waas.eid.EidCardType
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.service.IdentMethodSelectionObserver
import com.belbero.waas.service.cache.WaaSServiceCache
import com.belbero.waas.service.requesthandlers.SmsTanIdentificationHandler
import com.belbero.waas.service.requesthandlers.auth.failedidentification.egk.IdentCheckInProgressScreenLauncher
import com.belbero.waas.useractivity.UserActivityService
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatMap
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.errorhandling.map
import com.belbero.waas.utils.errorhandling.runCatchingException
import com.belbero.waas.utils.errorhandling.verifyIdentificationStatusCode

/**
 * Keeps no state of its own; anything that must last between calls is held in waaSServiceCache.
 */
internal class IdentificationRequiredHandler(
    private val identMethodSelectionObserver: IdentMethodSelectionObserver,
    private val eidIdentificationHandler: EIDIdentificationHandler,
    private val egkIdentificationHandler: EGKIdentificationHandler,
    private val existingDataHandler: ExistingDataHandler,
    private val smsTanIdentificationHandler: SmsTanIdentificationHandler,
    private val activationCodeHandler: ActivationCodeHandler,
    private val userActivityService: UserActivityService,
    private val identSuccessScreenLauncher: IdentSuccessScreenLauncher,
    private val identIntroScreenLauncher: IdentIntroScreenLauncher,
    private val waaSServiceCache: WaaSServiceCache,
    private val accountStatusChecker: AccountStatusChecker,
    private val localIdentHandler: LocalIdentHandler,
    private val postIdentHandler: PostIdentHandler,
    private val identificationUpdateRequiredHandler: IdentificationUpdateRequiredHandler,
    private val deviceBindingRenewalHandler: DeviceBindingRenewalHandler,
    private val authService: AuthService,
    private val deviceBindingInProgressHandler: DeviceBindingInProgressHandler,
    private val identCheckInProgressScreenLauncher: IdentCheckInProgressScreenLauncher,
) {

    /**
     * Returns the account status after identification. If the chosen branch gives null, for
     * example when handleMissingDocument finds a pending check for the picked method, it falls
     * back to a plain status check for the same credentials.
     */
    suspend fun handle(
        options: List<IdentMethodOption>,
        pendingOptions: List<PendingAttributeCheck>,
        authCredentials: AuthCredentials,
        identificationOption: IdentificationOption,
    ): WaaSResult<AccountStatus> {
        val cache = waaSServiceCache.getData()
        // Once isPendingDocChecked is set, the user-documents lookup is skipped and false is used,
        // so the pending activation-code path is taken at most once until a branch clears the flag
        // after a method selection.
        val hasPending =
            if (cache.isPendingDocChecked) Success(false)
            else hasActivationCodePending()
        return hasPending.flatMap { isPending ->
            (if (isPending) {
                // The flag is set before the pending document is handled, so a later call to
                // handle goes straight to the identificationOption dispatch.
                waaSServiceCache.updateData { it.copy(isPendingDocChecked = true) }
                activationCodeHandler.handleDocumentPending(authCredentials)
            } else {
                when (identificationOption) {
                    is IdentificationOption.DocumentUpgradeRequired ->
                        handleDocumentUpgrade(options, authCredentials)

                    is IdentificationOption.DocumentMissing ->
                        handleMissingDocument(
                            options,
                            pendingOptions,
                            authCredentials
                        )

                    is IdentificationOption.DeviceBindingRequired ->
                        handleDeviceBindingRenewal(
                            options,
                            authCredentials,
                            identificationOption.eCareLink,
                            identificationOption.ePrescriptionLink
                        )
                }
            }) ?: accountStatusChecker.checkStatus(authCredentials)
        }
    }

    private suspend fun handleDeviceBindingRenewal(
        options: List<IdentMethodOption>,
        authCredentials: AuthCredentials,
        eCareLink: String,
        ePrescriptionLink: String,
    ): WaaSResult<AccountStatus> {
        // When the renewal handler returns false, no method selection is awaited and the auth flow
        // is cancelled with the device-binding identification flow type.
        val isLaunched = deviceBindingRenewalHandler.handle(
            eCareLink = eCareLink,
            ePrescriptionLink = ePrescriptionLink
        )
        return if (isLaunched) {
            // Runs the selection, the method handler and the in-progress handler in that order; a
            // failure at any step skips the steps after it.
            runCatchingException { identMethodSelectionObserver.awaitResult(options) }
                .flatMap { identMethodOption ->
                    waaSServiceCache.updateData { it.copy(isPendingDocChecked = false) }
                    // No success screen is shown in this branch; after the method handler
                    // succeeds, the result comes from deviceBindingInProgressHandler rather than
                    // from the status checker.
                    handleIdentOptionSelection(identMethodOption)
                }
                .flatMap { deviceBindingInProgressHandler.handle(authCredentials) }
        } else {
            // Without a login session there is nothing to cancel, so a general failure is returned
            // instead.
            authCredentials.loginSession?.let {
                authService.cancelAuthFlow(
                    loginSession = it,
                    flowType = CancellationFlowType.DEVICE_BINDING_IDENTIFICATION
                )
            } ?: Failure(WaaSGeneralException(null, "login session wasn't set"))
        }
    }

    private suspend fun handleDocumentUpgrade(
        options: List<IdentMethodOption>,
        authCredentials: AuthCredentials,
    ): WaaSResult<AccountStatus> {
        return runCatchingException {
            // A false answer from the update-required screen is thrown as CanceledByUser, which
            // runCatchingException turns into a Failure, so no method selection is awaited.
            if (!identificationUpdateRequiredHandler.handle()) throw UserException.IdentFlow.CanceledByUser
            identMethodSelectionObserver.awaitResult(options)
        }.flatMap { identMethodOption ->
            waaSServiceCache.updateData { it.copy(isPendingDocChecked = false) }
            mapIdentDocumentToAccountStatus(identMethodOption, authCredentials)
        }
    }

    private suspend fun handleMissingDocument(
        options: List<IdentMethodOption>,
        pendingOptions: List<PendingAttributeCheck>,
        authCredentials: AuthCredentials,
    ): WaaSResult<AccountStatus>? {
        val identMethodOptionResult = runCatchingException {
            val cacheData = waaSServiceCache.getData()
            // The intro screen appears only until the user accepts it once; after that the cache
            // flag sends later calls straight to method selection.
            if (cacheData.isIdentIntroShowed) identMethodSelectionObserver.awaitResult(options)
            else {
                val result = identIntroScreenLauncher.launch()
                if (result) {
                    waaSServiceCache.updateData { it.copy(isIdentIntroShowed = true) }
                    identMethodSelectionObserver.awaitResult(options)
                } else
                    return authCredentials.loginSession?.let {
                        authService.cancelAuthFlow(
                            loginSession = it,
                            flowType = CancellationFlowType.IDENTIFICATION
                        )
                    } ?: Failure(WaaSGeneralException(null, "login session wasn't set"))
            }
        }
        // Example: pendingOptions holds a check for EGK and the user picks EGK;
        // canContinueWithPending returns false, takeIf gives null and the function returns null,
        // so handle falls back to checkStatus. A pick with no pending entry goes on to the method
        // handler, and a Failure is passed on unchanged.
        val checkedResult = when (identMethodOptionResult) {
            is Success -> identMethodOptionResult.takeIf {
                canContinueWithPending(it.data, pendingOptions)
            }

            is Failure -> identMethodOptionResult
        } ?: return null
        return checkedResult.flatMap { identMethodOption ->
            waaSServiceCache.updateData { it.copy(isPendingDocChecked = false) }
            mapIdentDocumentToAccountStatus(identMethodOption, authCredentials)
        }
    }

    /**
     * True only when at least one document matches all three fields. A null document list maps to
     * null and therefore to false, and a failed lookup stays a Failure.
     */
    private suspend fun hasActivationCodePending(): WaaSResult<Boolean> =
        userActivityService.getUserDocuments()
            .map { documents ->
                documents?.filter {
                    it.documentType == "BARMER_ID"
                            && it.verification.method == "ACTIVATION_CODE"
                            && it.verification.status == "PENDING"
                }
            }
            .map { !it.isNullOrEmpty() }

    private suspend fun mapIdentDocumentToAccountStatus(
        identMethodOption: IdentMethodOption?,
        authCredentials: AuthCredentials,
    ): WaaSResult<AccountStatus> =
        handleIdentOptionSelection(identMethodOption)
            .map {
                // Runs only after the method handler succeeds. A null option never gets here,
                // because handleIdentOptionSelection returns a RestartByUser failure for it.
                if (identMethodOption != null && !identMethodOption.hasPending(identMethodOption)) {
                    // verifyIdentificationStatusCode is read when this line runs. A value of 202
                    // shows the check-in-progress screen with IN_PROGRESS; any other value shows
                    // the success screen.
                    when (verifyIdentificationStatusCode) {
                        202 -> identCheckInProgressScreenLauncher.display(
                            option = identMethodOption,
                            status = AttributeStatus.IN_PROGRESS
                        )

                        else -> identSuccessScreenLauncher.launch()
                    }
                }
            }
            .handleException()
            .flatMap {
                // Reached after a success and also after a restart request, including a null
                // selection, so the account status is checked again in both cases.
                accountStatusChecker.checkStatus(authCredentials)
            }

    // A restart requested by the user is turned into a success, any other failure is passed on
    private fun WaaSResult<Any?>.handleException(): WaaSResult<Any?> =
        runCatchingException {
            when (this) {
                is Success -> this
                is Failure -> {
                    println("===here===")
                    // A restart is recognised by its error code, so any failure that carries the
                    // same code counts as a restart, whatever its type.
                    if (error.errorCode.code == UserException.IdentFlow.RestartByUser.errorCode.code)
                        Success(Unit)
                    else just(error)
                }
            }
        }.flatten()

    private suspend fun handleIdentOptionSelection(identMethodOption: IdentMethodOption?): WaaSResult<Unit> {
        // The when is exhaustive over IdentMethodOption, so a new option will not compile until it
        // gets a branch here.
        return when (identMethodOption) {
            // A null selection counts as a restart: the intro flag is cleared, so
            // handleMissingDocument shows the intro screen again on the next call.
            null -> {
                waaSServiceCache.updateData { it.copy(isIdentIntroShowed = false) }
                Failure(UserException.IdentFlow.RestartByUser)
            }

            IdentMethodOption.SMS_TAN -> smsTanIdentificationHandler.handle()
            // EID uses the identity card over NFC, while EID_SIM runs the same handler with the
            // Mock type.
            IdentMethodOption.EID -> eidIdentificationHandler.handle(
                eidIdentificationType = EidIdentificationType.Ausweis(cardType = EidCardType.NFC)
            )

            IdentMethodOption.EID_SIM -> eidIdentificationHandler.handle(
                eidIdentificationType = EidIdentificationType.Mock
            )

            IdentMethodOption.EXISTING_DATA_EID_SIM -> existingDataHandler.handle()
            IdentMethodOption.EGK -> egkIdentificationHandler.handle()
            IdentMethodOption.ACTIVATION_CODE -> activationCodeHandler.handleCodeRequest()
            IdentMethodOption.POS_IDENT -> localIdentHandler.handle()
            IdentMethodOption.POST_IDENT -> postIdentHandler.handle()
        }
    }

    private suspend fun canContinueWithPending(
        selectedIdentMethod: IdentMethodOption?,
        pendingOptions: List<PendingAttributeCheck>,
    ): Boolean {
        // Returns true when nothing was selected or the selected method has no pending check. If
        // it has one, that check's screen is shown with its recorded status and the result is
        // false either way: through the return inside map when the screen succeeds, or through the
        // false below when it fails.
        return selectedIdentMethod?.run {
            // Only the first pending entry for the selected method is used.
            val pendingAttr = pendingOptions.firstOrNull {
                it.identMethod == selectedIdentMethod
            }
            pendingAttr?.let {
                identCheckInProgressScreenLauncher.display(
                    option = selectedIdentMethod,
                    status = pendingAttr.status
                ).handleException()
                    .map { return false }
                false
            } ?: true
        } ?: true
    }

    /**
     * Each case selects one branch in handle; DeviceBindingRequired carries the two links that are
     * passed to the renewal screen.
     */
    sealed interface IdentificationOption {

        object DocumentUpgradeRequired : IdentificationOption

        object DocumentMissing : IdentificationOption

        data class DeviceBindingRequired(
            val eCareLink: String,
            val ePrescriptionLink: String,
        ) : IdentificationOption
    }
}
