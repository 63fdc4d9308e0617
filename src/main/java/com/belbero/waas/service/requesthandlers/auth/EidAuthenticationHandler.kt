/*
 * Authenticates an account through an eID flow. A session-id retriever is created and yields a
 * session id. That id is sent as the auth code, together with the credentials' email, auth id and
 * login session. The API response is then mapped to an AccountStatus. The private helpers chain
 * these steps over WaaSResult: they pass an earlier Failure on unchanged and turn thrown
 * exceptions into Failures, so only cancellation escapes handle. A final failure is wrapped in an
 * OperationFailure tagged Operation.EID.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthenticateEidDocRequestDTO
import com.belbero.waas.account.EIDApi
import com.belbero.waas.account.ResponseToAccountStatusMapper
import com.belbero.waas.errorhandling.OperationFailure
import com.belbero.waas.service.response.Operation
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import java.util.concurrent.CancellationException

internal class EidAuthenticationHandler(
    private val eidSessionIdRetrieverFactory: EidSessionIdRetrieverFactory,
    private val eidApi: EIDApi,
    private val responseMapper: ResponseToAccountStatusMapper
) {

    suspend fun handle(authCredentials: AuthCredentials): WaaSResult<AccountStatus> {
        // 1. session id retriever
        val eidSessionIdRetriever = catchThrowable { eidSessionIdRetrieverFactory.createForAuthentication() }
        return eidSessionIdRetriever
            // 2. session id
            .bindSuspend { it.retrieve() }
            // 3. authenticate with eID
            .bindSuspend {
                val request = AuthenticateEidDocRequestDTO(
                    email = authCredentials.email,
                    authId = authCredentials.authId,
                    loginSession = requireNotNull(authCredentials.loginSession) { "Login session is not found" },
                    authCode = it
                )
                eidApi.authenticateEidDoc(request)
            }
            // 4. Response mapping
            .mapCatching { responseMapper.map(it) }
            .mapFailureSuspend { OperationFailure(it, Operation.EID) }
    }
}

/**
 * Runs [block] and wraps its value in [Success]. A [WaaSException] becomes a [Failure] as is, any other
 * throwable except a cancellation becomes a [Failure] with a [WaaSGeneralException].
 */
private inline fun <T> catchThrowable(block: () -> T): WaaSResult<T> =
    try {
        Success(block())
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // Cancellation is rethrown so that coroutine cancellation still propagates instead of
        // being reported as a failure.
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }

/**
 * Because the function is inline, transform may call suspend functions such as retrieve() from
 * within handle. transform's own result is nested in catchThrowable's result, and flatten merges
 * the two into one WaaSResult<R>.
 */
private inline fun <T, R> WaaSResult<T>.bindSuspend(transform: (T) -> WaaSResult<R>): WaaSResult<R> {
    val result = this
    return catchThrowable<WaaSResult<R>> {
        when (result) {
            is Success -> transform(result.data)
            is Failure -> result
        }
    }.flatten()
}

private inline fun <T, R> WaaSResult<T>.mapCatching(transform: (T) -> R): WaaSResult<R> {
    val result = this
    // A throwing transform, such as a failing response mapping, becomes a Failure.
    return catchThrowable<WaaSResult<R>> {
        when (result) {
            is Success -> Success(transform(result.data))
            is Failure -> result
        }
    }.flatten()
}

private inline fun <T> WaaSResult<T>.mapFailureSuspend(transform: (WaaSException) -> WaaSException): WaaSResult<T> {
    val result = this
    // Exceptions from the failure transform are caught as well.
    return catchThrowable<WaaSResult<T>> {
        when (result) {
            is Success -> result
            is Failure -> Failure(transform(result.error))
        }
    }.flatten()
}
