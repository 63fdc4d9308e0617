package com.belbero.waas.service.requesthandlers.singleuser

import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult
import com.belbero.waas.storage.AuthIdProvider

/**
 * Executor responsible for checking if the application is running in single user mode.
 *
 * This executor builds a simple success response using the [AuthIdProvider.getAuthId].
 * If the `authId` is present, it's considered that the app is in single user mode.
 * If the `authId` is absent, the app is not in single user mode.
 *
 * @param authIdProvider Provides access to the authentication ID of the current user session.
 * @param responseHandler Handles the result of the operation.
 */
internal class CheckSingleUserModeExecutor(
    private val authIdProvider: AuthIdProvider,
    private val responseHandler: ResponseHandler,
) {
    suspend fun execute() {
        // A null and an empty authId both count as not single user mode, so "" gives false.
        val isSingleUserMode = !authIdProvider.getAuthId().isNullOrEmpty()
        val success = OperationResult.Success(singleUserMode = isSingleUserMode)
        // This is always reported as a success. Only the isSingleUserMode flag tells the two modes
        // apart.
        responseHandler.handleSuccess(
            operation = Operation.CHECK_SINGLE_USER_MODE,
            message = "Single User Mode Check Completed",
            result = success
        )
    }
}
