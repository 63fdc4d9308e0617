package com.belbero.waas.twofa.deactivation.success

import com.belbero.waas.twofa.ClearLocalTwoFaData
import com.belbero.waas.twofa.errorhandling.TwoFactorException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import java.util.concurrent.CancellationException

/**
 * Displays the TwoFactorDeactivationSuccessActivity and clears the local 2FA data once the user
 * goes back to login.
 */
internal class TwoFactorDeactivationSuccessHandler(
    private val twoFactorDeactivationSuccessLauncher: TwoFactorDeactivationSuccessLauncher,
    private val clearLocalTwoFaData: ClearLocalTwoFaData
) {

    suspend fun handle(): WaaSResult<Unit> {
        // The outer result holds exceptions thrown here. The inner one holds failures returned by
        // the screen or by clearing the local data.
        val result: WaaSResult<WaaSResult<Unit>> = try {
            // Local data is only cleared after the success screen was left via "back to login"
            val nested: WaaSResult<Unit> = when (val shown = showSuccessScreenAndClearFenbeVexDataOnGoingBack()) {
                is Success -> clearLocalTwoFaData.execute()
                is Failure -> shown
            }
            Success(nested)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine still cancels, rather than being reported
            // as a general failure.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // Collapses both levels into one result. A Failure from either level becomes the returned
        // Failure.
        return result.flatten()
    }

    /**
     * Shows `TwoFactorDeactivationSuccessActivity` and waits for the user to go back to login.
     *
     * @return A `WaaSResult<Unit>` indicating whether the user went back to login or an error occurred.
     * @throws CancellationException if the coroutine is cancelled during execution.
     */
    private suspend fun showSuccessScreenAndClearFenbeVexDataOnGoingBack(): WaaSResult<Unit> {
        // Waits for exactly one response. The channel is closed afterwards, whether that response
        // succeeded or failed.
        return twoFactorDeactivationSuccessLauncher.launch().use { messageChannel ->
            try {
                // Any response other than BackToLogin counts as a deactivation error.
                when (messageChannel.receive()) {
                    TwoFactorDeactivationSuccessActivity.Response.BackToLogin -> Success(Unit)
                    else -> throw TwoFactorException.TwoFactorEnrollment.DeactivationException
                }
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
        }
    }
}
