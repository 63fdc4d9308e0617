/*
 * Builds the Retrofit for this package by passing the token, device-data, token-updater and
 * environment dependencies to the shared restapi Retrofit helper, together with an interceptor.
 * The interceptor lets secureConnection configure the OkHttp client, while the Moshi and Retrofit
 * builders get RetrofitInterceptor.Default's setup unchanged.
 */
@file:JvmName("RetrofitKt")

package com.belbero.waas.twofa.service

import com.squareup.moshi.Moshi
import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.TokenProvider
import com.belbero.waas.utils.restapi.InternalEnvironment
import com.belbero.waas.utils.restapi.RetrofitInterceptor
import com.belbero.waas.utils.restapi.TokenUpdater
import com.belbero.waas.utils.security.SecureConnection
import okhttp3.OkHttpClient
import retrofit2.Retrofit

fun getRetrofit(
  secureConnection: SecureConnection,
  tokenProvider: TokenProvider,
  deviceDataProvider: DeviceDataProvider,
  tokenUpdater: TokenUpdater,
  internalEnvironment: InternalEnvironment,
): Retrofit {
  return com.belbero.waas.utils.restapi.Retrofit(
      tokenProvider,
      deviceDataProvider,
      tokenUpdater,
      object : RetrofitInterceptor {
        // This is the only step that differs from the defaults: the connection security settings
        // go onto the OkHttp builder.
        override fun configureOkHttp(builder: OkHttpClient.Builder): OkHttpClient.Builder =
            secureConnection.configureOkHttpClient(builder)

        // The Moshi and Retrofit builders are handed to Default so their setup matches the shared
        // one.
        override fun configureMoshi(builder: Moshi.Builder): Moshi.Builder =
            RetrofitInterceptor.Default.configureMoshi(builder)

        override fun configureRetrofit(builder: Retrofit.Builder): Retrofit.Builder =
            RetrofitInterceptor.Default.configureRetrofit(builder)
      },
      internalEnvironment
  )
}
