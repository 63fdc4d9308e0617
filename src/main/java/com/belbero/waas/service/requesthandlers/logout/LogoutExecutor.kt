/*
 * Logs out while a launched in-progress activity is open, then reports the outcome to the response
 * handler under Operation.LOGOUT. The auth service logs out first, and caches are cleared only if
 * that logout succeeded. Each stage wraps its step in Success or turns a thrown exception into
 * Failure, so a failure from an earlier stage passes unchanged to the report. The activity is
 * finished in finally, even if reporting throws.
 */
package com.belbero.waas.service.requesthandlers.logout

import com.belbero.waas.account.AuthService
import com.belbero.waas.account.CacheCleanerHandler
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.handleBy
import com.belbero.waas.service.response.Operation
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.flatten

import java.util.concurrent.CancellationException

internal class LogoutExecutor(
    private val inProgressActivityLauncher: InProgressActivityLauncher,
    private val authService: AuthService,
    private val cacheCleanerHandler: CacheCleanerHandler,
    private val responseHandler: ResponseHandler
) {
    suspend fun execute() {
        // Launched before any work so that it is open for the whole logout; the finally block
        // below closes it.
        val activity = inProgressActivityLauncher.launch()
        try {
            val logoutResult = authService.logout()
            // Caches are only cleared after a successful logout
            val clearResult = try {
                Success(
                    when (logoutResult) {
                        is Success -> cacheCleanerHandler.clearCaches()
                        is Failure -> logoutResult
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                // Coroutine cancellation is rethrown rather than wrapped, so a cancelled logout is
                // not reported as a failure.
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }.flatten()
            // The value returned by clearing caches is discarded, and any success becomes the
            // fixed completion message.
            val completedResult = try {
                Success(
                    when (clearResult) {
                        is Success -> Success("Logout Completed")
                        is Failure -> clearResult
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }.flatten()
            // Flattening above collapses the nested Success, so the handler receives either the
            // message or the first Failure.
            completedResult.handleBy(responseHandler, Operation.LOGOUT)
        } finally {
            // Runs on every path, including cancellation and exceptions from handleBy, so the
            // activity is never left open.
            activity.finish()
        }
    }
}
