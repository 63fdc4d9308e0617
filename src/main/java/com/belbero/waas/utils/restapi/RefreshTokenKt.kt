@file:JvmName("RefreshTokenKt")

package com.belbero.waas.utils.restapi

import com.belbero.waas.utils.TokenProvider
import com.belbero.waas.utils.errorhandling.getOrNull
import com.belbero.waas.utils.errorhandling.map

import kotlinx.coroutines.runBlocking

import okhttp3.Authenticator

/**
 * Refreshes the tokens and retries the request with the new access token.
 * Gives up (returns null) when no refresh token is stored or the refresh fails.
 */
internal fun authenticator(
    refreshTokenApi: RefreshTokenApi,
    tokenProvider: TokenProvider,
    tokenUpdater: TokenUpdater
) = Authenticator { _, response ->
    synchronized(tokenProvider) {
        // Authenticator is a blocking callback, so the suspend refresh runs under runBlocking; the
        // lock above makes concurrent 401 responses refresh one at a time.
        runBlocking {
            tokenProvider.getRefreshToken()?.let { refreshToken ->
                refreshTokenApi.refreshToken(RefreshTokenRequest(refreshToken))
                    .map { tokenResponse ->
                        tokenUpdater.updateAccessToken(tokenResponse.accessToken)
                        // Both tokens are replaced; the refresh token from the response supersedes
                        // the one just sent.
                        tokenUpdater.updateRefreshToken(tokenResponse.refreshToken)
                        tokenResponse.accessToken
                    }
                    .map { newAccessToken ->
                        response.request.newBuilder()
                            .header("Authorization", "Bearer $newAccessToken")
                            .build()
                    }
                    .getOrNull()
            }
        }
    }
}
