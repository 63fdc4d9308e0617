/*
 * Runs the local identification step by showing the change-data screen and then the info screen,
 * each launch suspending until it returns a Boolean. The combined answer passes through two
 * guarded stages: the first catches launch errors, and the second turns a false answer into a
 * restart error. Each stage wraps any non-WaaS exception in WaaSGeneralException but lets
 * coroutine cancellation through.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.IdentificationChangeDataScreenLauncher
import com.belbero.waas.LocalIdentInfoScreenLauncher
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten

import java.util.concurrent.CancellationException

internal class LocalIdentHandler(
    private val localIdentInfoScreenLauncher: LocalIdentInfoScreenLauncher,
    private val identificationChangeDataScreenLauncher: IdentificationChangeDataScreenLauncher,
) {

    suspend fun handle(): WaaSResult<Unit> {
        // && evaluates left to right, so the change-data screen is always launched first and the
        // info screen is launched only after it returns true.
        val launchResult: WaaSResult<Boolean> = try {
            // Choosing a different method on the change-data screen skips the info screen.
            Success(identificationChangeDataScreenLauncher.launch() && localIdentInfoScreenLauncher.launch())
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine actually stops; otherwise the Throwable
            // catch would turn it into an ordinary Failure.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // The RestartByUser thrown inside this block is caught here and returned as a Failure, so
        // it never escapes handle.
        val handledResult: WaaSResult<WaaSResult<Unit>> = try {
            Success(
                when (launchResult) {
                    is Success -> {
                        // declining either screen restarts the ident flow
                        if (!launchResult.data) throw UserException.IdentFlow.RestartByUser
                        Success(Unit)
                    }
                    is Failure -> launchResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // flatten collapses the nested result into the single WaaSResult<Unit> the caller gets.
        return handledResult.flatten()
    }

}
