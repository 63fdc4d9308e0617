/*
 * Assembles the Retrofit instance used by RestApis. The token, device-data and environment
 * collaborators are passed straight through, while the anonymous interceptor customizes only the
 * HTTP client and the JSON setup and delegates everything else to RetrofitInterceptor.Default.
 */
package com.belbero.waas.account

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.TokenProvider
import com.belbero.waas.utils.restapi.InternalEnvironment
import com.belbero.waas.utils.restapi.Retrofit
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
) = Retrofit(
  tokenProvider = tokenProvider,
  deviceDataProvider = deviceDataProvider,
  tokenUpdater = tokenUpdater,
  retrofitInterceptor = object : RetrofitInterceptor by RetrofitInterceptor.Default {
    // Lets the SecureConnection apply its settings to the OkHttp builder before the client is
    // built.
    override fun configureOkHttp(builder: OkHttpClient.Builder) = builder.run {
      secureConnection.configureOkHttpClient(builder = this)
    }

    override fun configureMoshi(builder: Moshi.Builder) = builder.run {
      // Unrecognized ident method strings decode to UNKNOWN instead of throwing, and nullSafe lets
      // a JSON null pass through as null.
      add(
        IdentMethodOptionDTO::class.java,
        EnumJsonAdapter.create(IdentMethodOptionDTO::class.java)
          .withUnknownFallback(IdentMethodOptionDTO.UNKNOWN)
          .nullSafe()
      )
      add(LocalDateTimeAdapter())
      // Same fallback-to-UNKNOWN and null handling as above, applied to authentication method
      // values.
      add(
        AuthentMethodOptionDTO::class.java,
        EnumJsonAdapter.create(AuthentMethodOptionDTO::class.java)
          .withUnknownFallback(AuthentMethodOptionDTO.UNKNOWN)
          .nullSafe()
      )
      add(AbstractStatusResponseAdapterFactory)
    }
  },
  internalEnvironment = internalEnvironment
)
