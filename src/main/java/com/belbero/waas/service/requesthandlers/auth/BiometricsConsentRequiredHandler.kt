/*
 * Runs the requested biometric consent steps in order and then, if every step succeeded, asks the
 * status checker for the account status. handleOption sends each option to one of two injected
 * handlers. consentResult carries the outcome from one step to the next. flatten merges the nested
 * result back into a single WaaSResult. Thrown WaaSExceptions become Failure, and other throwables
 * are wrapped in WaaSGeneralException. CancellationException is rethrown so that coroutine
 * cancellation still propagates.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten

import java.util.concurrent.CancellationException

internal class BiometricsConsentRequiredHandler(
    private val accountStatusChecker: AccountStatusChecker,
    private val tiBiometricConsentHandler: TiBiometricConsentRequiredHandler,
    private val barmerBiometricConsentRequiredHandler: BarmerBiometricConsentRequiredHandler,
) {
    suspend fun handle(
        authCredentials: AuthCredentials,
        options: List<BiometricsConsentOption>
    ): WaaSResult<AccountStatus> {
        // It starts as Success so that the first option runs. With an empty options list, the loop
        // does nothing and the status check runs directly.
        var consentResult: WaaSResult<Unit> = Success(Unit)
        // Once an option has failed, the remaining options are skipped and the failure is kept.
        for (option in options) {
            consentResult = try {
                val optionResult = when (consentResult) {
                    is Success -> handleOption(option)
                    is Failure -> consentResult
                }
                Success(optionResult)
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                // Cancellation has to escape instead of becoming a Failure, or a cancelled
                // coroutine would carry on as if the step had failed.
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }.flatten()
        }
        return try {
            // A failed consent step is returned unchanged, and the account status is not checked.
            val accountStatus = when (consentResult) {
                is Success -> accountStatusChecker.checkStatus(authCredentials)
                is Failure -> consentResult
            }
            Success(accountStatus)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()
    }

    /**
     * The when has no else branch, so every new option needs a case here or this will not compile.
     */
    private suspend fun handleOption(option: BiometricsConsentOption): WaaSResult<Unit> {
        return when (option) {
            BiometricsConsentOption.TELEMATIK_CONSENT -> tiBiometricConsentHandler.handle()
            BiometricsConsentOption.BARMER_MISSING_DATA -> barmerBiometricConsentRequiredHandler.handle()
        }
    }
}
