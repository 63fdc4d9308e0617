/*
 * Fetches the two-factor configuration while an in-progress screen is shown, then reports the
 * outcome through the response handler. A successful config is wrapped in an OperationResult, and
 * a failure from the controller is passed through unchanged. The in-progress activity is finished
 * in the finally block, so it closes whether reporting succeeds, fails or the coroutine is
 * cancelled.
 */
package com.belbero.waas.service.requesthandlers.change.securedevice

import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.handleBy
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.flatten
import java.util.concurrent.CancellationException

internal class TwoFactorGetConfig(private val twoFactorController: TwoFactorController,
                         private val inProgressActivityLauncher: InProgressActivityLauncher,
                         private val responseHandler: ResponseHandler) {
    suspend fun execute() {
        val activity = inProgressActivityLauncher.launch()
        try {
            val twoFactorConfig = twoFactorController.connect()
                .getTwoFactorConfig()
            // Errors while mapping the response are turned into WaaS failures, cancellation is passed on
            val twoFactorConfigResult = try {
                Success(
                    when (twoFactorConfig) {
                        is Success -> Success(OperationResult.Success(twoFaConfig = twoFactorConfig.data))
                        is Failure -> twoFactorConfig
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) {
                    throw e
                }
                Failure(WaaSGeneralException(e))
            }.flatten()
            twoFactorConfigResult.handleBy(responseHandler, Operation.GET_TWOFA_CONFIG, "Retrieved TwoFactor Configs")
        } finally {
            activity.finish()
        }
    }
}
