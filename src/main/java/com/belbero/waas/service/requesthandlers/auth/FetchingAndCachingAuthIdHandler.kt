/*
 * Fetches the auth id from AuthApi and stores it through AuthIdUpdater, reporting success as Unit.
 * A Failure from the fetch skips the store and is returned as is. Exceptions thrown while mapping
 * or storing become Failure, and only CancellationException escapes so coroutine cancellation
 * still works.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AuthApi
import com.belbero.waas.storage.AuthIdUpdater
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten

import java.util.concurrent.CancellationException

internal class FetchingAndCachingAuthIdHandler(private val authApi: AuthApi, private val authIdUpdater: AuthIdUpdater) {

	suspend fun execute(): WaaSResult<Unit> {
		// This call is outside any try, so whatever getAuthId throws propagates to the caller.
		val authIdResponse = authApi.getAuthId()

		val mappedAuthId: WaaSResult<WaaSResult<String>> = try {
			Success(
				when (authIdResponse) {
					is Success -> Success(authIdResponse.data.authId)
					is Failure -> authIdResponse
				}
			)
		} catch (e: WaaSException) {
			Failure(e)
		} catch (e: Throwable) {
			if (e is CancellationException) throw e
			Failure(WaaSGeneralException(e))
		}
		val authIdResult: WaaSResult<String> = mappedAuthId.flatten()

		// Caches the fetched auth id
		val updateResult: WaaSResult<WaaSResult<Unit>> = try {
			Success(
				when (authIdResult) {
					is Success -> {
						// This is only reached on a successful fetch. An exception thrown here,
						// such as by the updater, is turned into a Failure below.
						authIdUpdater.updateAuthId(authIdResult.data)
						Success(Unit)
					}
					is Failure -> authIdResult
				}
			)
		} catch (e: WaaSException) {
			Failure(e)
		} catch (e: Throwable) {
			if (e is CancellationException) throw e
			Failure(WaaSGeneralException(e))
		}
		return updateResult.flatten()
	}
}
