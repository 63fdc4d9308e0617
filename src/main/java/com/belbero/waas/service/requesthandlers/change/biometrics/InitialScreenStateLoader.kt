/*
 * Turns off partner biometrics and TI biometrics at the same time in the caller's scope, then
 * merges both outcomes into one result. Both calls start before either is awaited, and the partner
 * outcome decides which result is returned.
 */
package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class InitialScreenStateLoader(
    private val connection: TwoFactorController.Connection
) {
    suspend operator fun invoke(
        scope: CoroutineScope
    ): WaaSResult<Unit> {
        val partnerDisabled = scope.async {
            connection.setPartnerBiometricsEnabled(false)
        }
        val tiDisabled = scope.async {
            connection.disableTiBiometrics()
        }
        // This await sits outside the try, so only exceptions from the TI await below become
        // Failure values.
        val partnerResult = partnerDisabled.await()
        return try {
            // If the partner call failed, its Failure is returned and the TI deferred is never
            // awaited. The try yields a nested result, which flatten collapses to
            // WaaSResult<Unit>.
            Success(
                when (partnerResult) {
                    is Success -> tiDisabled.await()
                    is Failure -> partnerResult
                }
            )
        } catch (cause: WaaSException) {
            Failure(cause)
        } catch (cause: Throwable) {
            // Cancellation is rethrown so the coroutine still cancels instead of reporting a
            // Failure.
            if (cause is CancellationException) throw cause
            Failure(WaaSGeneralException(cause))
        }.flatten()
    }
}
