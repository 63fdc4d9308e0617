/*
 * Polls the device binding status every three seconds for as long as a renewal is reported in
 * progress, then settles the result. A status requiring renewal is returned without showing
 * anything. Any other successful status first launches the identification success screen and is
 * returned only if that launch succeeds. Failures from checking or launching pass through
 * unchanged, and thrown exceptions become Failure values, except cancellation.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.IdentSuccessScreenLauncher
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.just
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

internal class DeviceBindingInProgressHandler(
    private val accountStatusChecker: AccountStatusChecker,
    private val identSuccessScreenLauncher: IdentSuccessScreenLauncher,
) {
    suspend fun handle(authCredentials: AuthCredentials): WaaSResult<AccountStatus> {
        return try {
            // Poll until the device binding renewal is no longer in progress
            var statusResult: WaaSResult<AccountStatus> =
                accountStatusChecker.checkDeviceBindingStatus(authCredentials)
            // The loop has no attempt limit: it ends on the first Failure or non-in-progress
            // status, or when the coroutine is cancelled.
            while (statusResult is Success && statusResult.data is AccountStatus.Prerequisites.DeviceBindingRenewalInProgress) {
                delay(POLLING_FREQUENCY)
                statusResult = accountStatusChecker.checkDeviceBindingStatus(authCredentials)
            }

            when (statusResult) {
                is Failure -> statusResult
                is Success -> {
                    val status = statusResult.data
                    when (status) {
                        is AccountStatus.Prerequisites.DeviceBindingRenewalRequired -> {
                            just(statusResult, status)
                        }

                        else -> when (val launchResult = identSuccessScreenLauncher.launch()) {
                            is Success -> Success(status)
                            is Failure -> launchResult
                        }
                    }
                }
            }
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Rethrowing cancellation, which can arise inside delay, lets the coroutine stop
            // instead of reporting a Failure.
            if (e is CancellationException) {
                throw e
            } else {
                Failure(WaaSGeneralException(e))
            }
        }
    }

    private companion object {
        /**
         * This is the wait between consecutive checks.
         */
        val POLLING_FREQUENCY = 3.seconds
    }
}
