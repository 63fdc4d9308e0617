/*
 * Builds the logging client through the shared utils Retrofit factory, passing the token provider,
 * device data, token updater and environment through unchanged.
 */
package com.belbero.waas.logger.service

import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.TokenProvider
import com.belbero.waas.utils.restapi.InternalEnvironment
import com.belbero.waas.utils.restapi.RetrofitInterceptor
import com.belbero.waas.utils.restapi.TokenUpdater
import com.belbero.waas.utils.security.SecureConnection
import okhttp3.OkHttpClient

internal fun getRetrofit(
    secureConnection: SecureConnection,
    tokenProvider: TokenProvider,
    deviceDataProvider: DeviceDataProvider,
    tokenUpdater: TokenUpdater,
    internalEnvironment: InternalEnvironment
) = com.belbero.waas.utils.restapi.Retrofit(
    tokenProvider = tokenProvider,
    deviceDataProvider = deviceDataProvider,
    tokenUpdater = tokenUpdater,
    retrofitInterceptor = object : RetrofitInterceptor by RetrofitInterceptor.Default {
        // Every other RetrofitInterceptor member delegates to RetrofitInterceptor.Default. This
        // override hands the OkHttp builder to SecureConnection and returns whatever builder
        // SecureConnection gives back.
        override fun configureOkHttp(builder: OkHttpClient.Builder): OkHttpClient.Builder {
            return secureConnection.configureOkHttpClient(builder)
        }
    },
    internalEnvironment = internalEnvironment
)
