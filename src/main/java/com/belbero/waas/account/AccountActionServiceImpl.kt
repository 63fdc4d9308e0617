/*
 * Blocks or deletes the current user's account. Each public method first builds a user identity
 * from the stored auth id. It then runs the API call through the two-factor controller and passes
 * the outcome to handleTwoFaDeactivation. The private helpers chain WaaSResult values so thrown
 * exceptions end as Failure values, except coroutine cancellation.
 */
package com.belbero.waas.account

import com.belbero.waas.service.requesthandlers.handleTwoFaDeactivation
import com.belbero.waas.storage.AuthIdProvider
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.UserIdentity
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten

import java.util.concurrent.CancellationException

import kotlin.KotlinNullPointerException

internal class AccountActionServiceImpl(
    private val api: AccountActionApi,
    private val twoFactorController: TwoFactorController,
    private val authIdProvider: AuthIdProvider,
) : AccountActionService {

    override suspend fun blockAccount(reasonCode: String, comment: String): WaaSResult<Unit> {
        val request = BlockAccountRequest(reasonCode, comment)
        // A failed identity lookup skips the two-factor step and the API call, and its Failure
        // passes through mapSuccess unchanged.
        return getUserIdentity().handle { userIdentity ->
            twoFactorController.connect().handleTwoFactorConfirmation(userIdentity, twoFaProtectedCall = {
                api.blockAccount(request)
            })
        }
            .mapSuccess { result -> result.handleTwoFaDeactivation() }
    }

    override suspend fun deleteAccount(reasonCode: String, comment: String): WaaSResult<Unit> =
        getUserIdentity().handle { userIdentity ->
            twoFactorController.connect().handleTwoFactorConfirmation(userIdentity, twoFaProtectedCall = {
                api.deleteAccount()
            })
        }
            .mapSuccess { result -> result.handleTwoFaDeactivation() }

    /**
     * An exception from getAuthId and a null id both yield a Failure; only a non-null id becomes
     * UserIdentity.AuthId.
     */
    private suspend fun getUserIdentity(): WaaSResult<UserIdentity> =
        runSuspendCatching { authIdProvider.getAuthId() }
            .handle { authId ->
                if (authId == null) {
                    Failure(WaaSGeneralException(KotlinNullPointerException("Auth Id is not found")))
                } else {
                    Success(authId)
                }
            }
            .mapSuccess { UserIdentity.AuthId(it) }
}

// Runs the block and turns a thrown exception into a Failure; cancellation is rethrown.
private inline fun <T> runSuspendCatching(block: () -> T): WaaSResult<T> =
    try {
        Success(block())
    } catch (e: WaaSException) {
        // A WaaSException keeps its original exception, while any other throwable is wrapped in
        // WaaSGeneralException below.
        Failure(e)
    } catch (e: Throwable) {
        // Rethrown so coroutine cancellation propagates instead of being reported as a Failure.
        if (e is CancellationException) {
            throw e
        }
        Failure(WaaSGeneralException(e))
    }

// Continues with the given result-producing step on success, passing failures through.
private inline fun <T, R> WaaSResult<T>.handle(transform: (T) -> WaaSResult<R>): WaaSResult<R> =
    runSuspendCatching {
        // The when runs inside runSuspendCatching, so an exception thrown by transform also
        // becomes a Failure; flatten then collapses the nested result.
        when (this) {
            is Success -> transform(data)
            is Failure -> this
        }
    }.flatten()

// Maps the success value, passing failures through.
private inline fun <T, R> WaaSResult<T>.mapSuccess(transform: (T) -> R): WaaSResult<R> =
    runSuspendCatching {
        when (this) {
            is Success -> Success(transform(data))
            is Failure -> this
        }
    }.flatten()
