/*
 * Implements HttpClient by handing every API property to one RestApis instance built from the five
 * constructor dependencies. Construction waits until the first property read, so creating this
 * client does no API setup. After that, all properties share the same instance.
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

internal class HttpClientImpl(
    private val secureConnection: SecureConnection,
    private val tokenProvider: TokenProvider,
    private val deviceDataProvider: DeviceDataProvider,
    private val tokenUpdater: TokenUpdater,
    private val internalEnvironment: InternalEnvironment
) : HttpClient {

    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first reads still build RestApis
     * only once.
     */
    private val restApis: RestApis by lazy {
        RestApis(
            secureConnection,
            tokenProvider,
            deviceDataProvider,
            tokenUpdater,
            internalEnvironment
        )
    }

    /**
     * Custom getters read restApis on every access, so each returns whatever that shared instance
     * currently holds rather than a value fixed at construction.
     */
    override val authApi: AuthApi get() = restApis.authApi
    override val eidApi: EIDApi get() = restApis.eidApi
    override val egkApi: EGKApi get() = restApis.egkApi
    override val accountActionApi: AccountActionApi get() = restApis.accountActionApi
    override val mobileMessageApi: MobileMessageApi get() = restApis.mobileMessageApi
    override val transferTestDataApi: TransferTestDataApi get() = restApis.transferTestDataApi
    override val userActivityApi: UserActivityApi get() = restApis.userActivityApi
    override val activationCodeApi: ActivationCodeApi get() = restApis.activationCodeApi
    override val postIdentApi: PostIdentApi get() = restApis.postIdentApi
}
