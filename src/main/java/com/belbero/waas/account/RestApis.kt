/*
 * Builds one Retrofit instance from the given connection, token, device and environment
 * collaborators and exposes a typed client for each account-related HTTP interface created from
 * it. Every API property shares that single instance, so all of them use the same OkHttp client
 * and Moshi setup.
 */
package com.belbero.waas.account

import com.belbero.waas.activationcode.ActivationCodeApi
import com.belbero.waas.mobilemessage.MobileMessageApi
import com.belbero.waas.postident.PostIdentApi
import com.belbero.waas.useractivity.UserActivityApi
import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.TokenProvider
import com.belbero.waas.utils.restapi.InternalEnvironment
import com.belbero.waas.utils.restapi.TokenUpdater
import com.belbero.waas.utils.security.SecureConnection
import retrofit2.create

internal class RestApis (
  secureConnection: SecureConnection,
  tokenProvider: TokenProvider,
  deviceDataProvider: DeviceDataProvider,
  tokenUpdater: TokenUpdater,
  internalEnvironment: InternalEnvironment
) {

  private val retrofit = getRetrofit(
    secureConnection = secureConnection,
    tokenProvider = tokenProvider,
    deviceDataProvider = deviceDataProvider,
    tokenUpdater = tokenUpdater,
    internalEnvironment = internalEnvironment
  )

  /**
   * retrofit.create() infers the interface from the declared property type, so each property's
   * type decides which API the generated proxy implements.
   */
  val authApi: AuthApi = retrofit.create()
  val eidApi: EIDApi = retrofit.create()
  val egkApi: EGKApi = retrofit.create()
  val accountActionApi: AccountActionApi = retrofit.create()
  val mobileMessageApi: MobileMessageApi = retrofit.create()
  val transferTestDataApi: TransferTestDataApi = retrofit.create()
  val userActivityApi: UserActivityApi = retrofit.create()
  val activationCodeApi: ActivationCodeApi = retrofit.create()
  val postIdentApi: PostIdentApi = retrofit.create()
}
