/*
 * Completes a user migration by waiting for the migration flow's redirect URL, appending the login
 * session, calling the migration endpoint and mapping the response to an account status. Each step
 * yields a WaaSResult. A Failure from an earlier step is passed on unchanged, so only the first
 * failure reaches the caller. Each step runs inside catchingWaaS, which turns thrown errors into
 * Failures.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthApi
import com.belbero.waas.account.ResponseToAccountStatusMapper
import com.belbero.waas.errorhandling.catchSpRedirectError
import com.belbero.waas.utils.requireNotNull
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import java.util.concurrent.CancellationException

internal class UserMigrationRequiredHandler(
    private val userMigrationObserver: UserMigrationObserver,
    private val authApi: AuthApi,
    private val mapper: ResponseToAccountStatusMapper,
) {
    suspend fun handle(
        requestUrl: String,
        authCredentials: AuthCredentials,
    ): WaaSResult<AccountStatus> {
        val redirectResult = userMigrationObserver
            .awaitRedirectUrl(
                requestUrl = requestUrl
            )

        val loginUrlResult: WaaSResult<String> = catchingWaaS {
            when (redirectResult) {
                is Success -> Success(
                    "${redirectResult.data}" +
                            "&login_session=${
                                requireNotNull(
                                    authCredentials.loginSession
                                ) { "LoginSession was required to be not null" }
                            }"
                )
                is Failure -> redirectResult
            }
        }

        val migrationResult = catchingWaaS {
            when (loginUrlResult) {
                is Success -> authApi.migrateUser(url = loginUrlResult.data)
                is Failure -> loginUrlResult
            }
        }

        val statusResult: WaaSResult<AccountStatus> = catchingWaaS {
            when (migrationResult) {
                is Success -> Success(mapper.map(migrationResult.data))
                is Failure -> migrationResult
            }
        }

        return statusResult.catchSpRedirectError()
    }
}

/** Runs [block], turning thrown errors into a [Failure]; cancellation is rethrown. */
private inline fun <T> catchingWaaS(block: () -> WaaSResult<T>): WaaSResult<T> {
    // Wrapping block's result in another Success gives both outcomes the same nested type, which
    // flatten collapses into a single WaaSResult.
    val result: WaaSResult<WaaSResult<T>> = try {
        Success(block())
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // Coroutine cancellation uses this exception type, so it is rethrown to keep cancellation
        // working instead of being reported as a Failure.
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(cause = e))
    }
    return result.flatten()
}
