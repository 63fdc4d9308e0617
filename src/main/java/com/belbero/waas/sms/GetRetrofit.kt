/*
 * Builds the Retrofit instance for the SMS TAN endpoints. It passes token, device-data,
 * token-updater and environment dependencies straight into the project's Retrofit factory. The
 * only customisation is to the OkHttp client, which goes through the given SecureConnection.
 */
package com.belbero.waas.sms

import com.squareup.moshi.Moshi
import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.TokenProvider
import com.belbero.waas.utils.restapi.InternalEnvironment
import com.belbero.waas.utils.restapi.Retrofit
import com.belbero.waas.utils.restapi.RetrofitInterceptor
import com.belbero.waas.utils.restapi.TokenUpdater
import com.belbero.waas.utils.security.SecureConnection
import okhttp3.OkHttpClient
import retrofit2.Retrofit

internal fun getRetrofit(
    secureConnection: SecureConnection,
    tokenProvider: TokenProvider,
    deviceDataProvider: DeviceDataProvider,
    tokenUpdater: TokenUpdater,
    internalEnvironment: InternalEnvironment,
): Retrofit =
    Retrofit(
        tokenProvider,
        deviceDataProvider,
        tokenUpdater,
        object : RetrofitInterceptor by RetrofitInterceptor.Default {
            override fun configureOkHttp(builder: OkHttpClient.Builder): OkHttpClient.Builder =
                secureConnection.configureOkHttpClient(builder)

            override fun configureMoshi(builder: Moshi.Builder): Moshi.Builder =
                RetrofitInterceptor.Default.configureMoshi(builder)
        },
        internalEnvironment,
    )
