/*
 * Builds the TwoFactorApi as a Retrofit service from the connection, token, device-data,
 * token-update and environment objects passed in.
 */
package com.belbero.waas.twofa.service

import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.TokenProvider
import com.belbero.waas.utils.restapi.InternalEnvironment
import com.belbero.waas.utils.restapi.TokenUpdater
import com.belbero.waas.utils.security.SecureConnection

class ApiFactoryImpl(
        private val secureConnection: SecureConnection,
        private val tokenProvider: TokenProvider,
        private val deviceDataProvider: DeviceDataProvider,
        private val tokenUpdater: TokenUpdater,
        private val internalEnvironment: InternalEnvironment
) : ApiFactory {

    /**
     * lazy defers building the client until first access, and in its default synchronized mode
     * later reads from any thread get that same instance.
     */
    override val twoFactorApi: TwoFactorApi by lazy {
        // create turns the TwoFactorApi interface into a Retrofit proxy whose calls go through
        // this client.
        getRetrofit(
                secureConnection,
                tokenProvider,
                deviceDataProvider,
                tokenUpdater,
                internalEnvironment
        ).create(TwoFactorApi::class.java)
    }

}
