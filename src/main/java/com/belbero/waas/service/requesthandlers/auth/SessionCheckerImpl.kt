/*
 * Checks the session through AuthService and, on failure, reports the error to FailureHandler
 * tagged as a session-check operation. The result is returned unchanged either way, so callers
 * still see the Failure.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AuthService
import com.belbero.waas.service.FailureHandler
import com.belbero.waas.service.response.Operation
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.WaaSResult

internal class SessionCheckerImpl(
    private val authService: AuthService,
    private val failureHandler: FailureHandler,
) : SessionChecker {

    override suspend fun execute(): WaaSResult<Unit> {
        val sessionCheckResult = authService.checkSessionActive()
        if (sessionCheckResult is Failure) {
            failureHandler.handleFailure(sessionCheckResult.error, Operation.SESSION_CHECK)
        }
        return sessionCheckResult
    }
}
