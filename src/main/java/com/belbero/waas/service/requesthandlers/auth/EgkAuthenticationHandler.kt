/*
 * Authenticates a user with an EGK document: the launcher's JWT token and the caller's credentials
 * form a request that goes through the EGK API, and the reply is mapped to an account status. Each
 * stage runs only if the previous one succeeded, or else passes its Failure along. Exceptions
 * thrown inside a stage become Failure values instead of escaping. Any final failure is wrapped in
 * an OperationFailure tagged with the EGK operation.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthenticateEgkDocRequestDTO
import com.belbero.waas.account.EGKApi
import com.belbero.waas.account.ResponseToAccountStatusMapper
import com.belbero.waas.egk.EgkLauncher
import com.belbero.waas.egk.EgkResponse
import com.belbero.waas.errorhandling.OperationFailure
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.service.response.Operation
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import java.util.concurrent.CancellationException

internal class EgkAuthenticationHandler(
    private val egkLauncher: EgkLauncher,
    private val egkApi: EGKApi,
    private val responseMapper: ResponseToAccountStatusMapper
) {

    suspend fun handle(authCredentials: AuthCredentials): WaaSResult<AccountStatus> {
        // The launcher call sits outside every try block, so an exception it throws reaches the
        // caller instead of becoming a Failure.
        val response = egkLauncher.launch()

        // Turn the launcher response into a result carrying the JWT token
        val tokenResult: WaaSResult<String> = try {
            // A user cancellation and a launcher failure are thrown here on purpose, so the catch
            // blocks below turn them into Failure values.
            when (response) {
                is EgkResponse.Success -> Success(response.jwtToken)
                is EgkResponse.Cancelled -> throw UserException.IdentFlow.RestartByUser
                is EgkResponse.Failure -> throw response.exception
            }
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Coroutine cancellation is rethrown so the suspending caller is cancelled normally
            // rather than getting a Failure.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

        val requestResult: WaaSResult<AuthenticateEgkDocRequestDTO> = try {
            // The outer Success holds a WaaSResult, and flatten merges the two layers, so a caught
            // exception can still yield a plain Failure. A missing login session makes
            // requireNotNull throw, which ends as a WaaSGeneralException Failure.
            Success(
                when (tokenResult) {
                    is Success -> Success(
                        AuthenticateEgkDocRequestDTO(
                            email = authCredentials.email,
                            authId = authCredentials.authId,
                            loginSession = requireNotNull(authCredentials.loginSession) { "Login session is not found" },
                            signedJwt = tokenResult.data
                        )
                    )
                    is Failure -> tokenResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()

        val statusResponseResult = try {
            // authenticateEgkDoc is called only when a request was built. Its result is wrapped
            // and flattened like the previous stage.
            Success(
                when (requestResult) {
                    is Success -> egkApi.authenticateEgkDoc(requestResult.data)
                    is Failure -> requestResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()

        val statusResult: WaaSResult<AccountStatus> = try {
            Success(
                when (statusResponseResult) {
                    is Success -> Success(responseMapper.map(statusResponseResult.data))
                    is Failure -> statusResponseResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()

        // Tag any failure with the EGK operation
        return try {
            // A successful status passes through unchanged, and a failure keeps its original error
            // inside an OperationFailure marked Operation.EGK.
            Success(
                when (statusResult) {
                    is Success -> statusResult
                    is Failure -> Failure(OperationFailure(exception = statusResult.error, operation = Operation.EGK))
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()
    }

}
