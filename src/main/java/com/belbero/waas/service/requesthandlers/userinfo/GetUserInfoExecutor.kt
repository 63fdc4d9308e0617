package com.belbero.waas.service.requesthandlers.userinfo

import com.belbero.waas.account.AuthService
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.handleBy
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult
import com.belbero.waas.service.response.UserInfo
import com.belbero.waas.useractivity.UserActivityService
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import java.util.concurrent.CancellationException

/**
 * Executor responsible for retrieving user information.
 * This executor orchestrates the process of fetching user email, personal details, and document status,
 * combining them into a single `UserInfo` object.
 *
 * @property responseHandler Handles the result of the operation.
 * @property authService Service for interacting with authentication-related APIs.
 * @property userActivityService Service for managing user data and documents.
 */
internal class GetUserInfoExecutor(
    private val responseHandler: ResponseHandler,
    private val authService: AuthService,
    private val userActivityService: UserActivityService,
) {

    suspend fun execute() {
        // Only the first email is used. A missing email throws, which is caught and becomes a
        // Failure, so documents and the display name are never fetched.
        authService.getUserEmails().flatMapCatching { emails ->
            val email = emails.firstOrNull()
                ?: throw IllegalStateException("No email found for user")
            // docs may be null. The expiry comes from the first VERIFIED document, and it stays
            // null when no document is verified.
            userActivityService.getUserDocuments().flatMapCatching { docs ->
                val doc = docs?.find { it.verification.status == "VERIFIED" }
                // The display name is fetched last, and its failure fails the whole user info
                // result.
                authService.getUserDisplayName().mapCatching { displayName ->
                    UserInfo(
                        email,
                        doc?.expires,
                        displayName.firstName,
                        displayName.lastName
                    )
                }
            }
        }.mapCatching {
            OperationResult.Success(
                userInfo = it
            )
        }.handleBy(responseHandler, Operation.GET_USER_INFO, "Retrieved User Info")
    }
}

/**
 * Runs [block] and wraps its value in a [Success]; thrown errors become a [Failure],
 * while cancellation is rethrown.
 */
private inline fun <T> catching(block: () -> T): WaaSResult<T> =
    try {
        Success(block())
    } catch (e: WaaSException) {
        // A WaaSException is kept as is and not wrapped.
        Failure(e)
    } catch (e: Throwable) {
        // Cancellation is rethrown so the caller's coroutine still cancels instead of reporting a
        // failure.
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }

/** Chains [transform] on a successful result, catching anything it throws. */
private inline fun <T, R> WaaSResult<T>.flatMapCatching(transform: (T) -> WaaSResult<R>): WaaSResult<R> =
    catching {
        // transform runs inside catching, so a throw becomes a Failure. flatten collapses the
        // nested result into one.
        when (this) {
            is Success -> transform(data)
            is Failure -> this
        }
    }.flatten()

/** Maps a successful result with [transform], catching anything it throws. */
private inline fun <T, R> WaaSResult<T>.mapCatching(transform: (T) -> R): WaaSResult<R> =
    catching {
        // A Failure passes through untouched, and transform is never called for it.
        when (this) {
            is Success -> Success(transform(data))
            is Failure -> this
        }
    }.flatten()
