/*
 * Builds the LoggingApi from the connection, token, device data, token updater and environment
 * settings it is given.
 */
package com.belbero.waas.logger.service

import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.TokenProvider
import com.belbero.waas.utils.restapi.InternalEnvironment
import com.belbero.waas.utils.restapi.TokenUpdater
import com.belbero.waas.utils.security.SecureConnection

internal class ApiFactoryImpl(
    private val secureConnection: SecureConnection,
    private val tokenProvider: TokenProvider,
    private val deviceDataProvider: DeviceDataProvider,
    private val tokenUpdater: TokenUpdater,
    private val internalEnvironment: InternalEnvironment
) : ApiFactory {
    /**
     * Lazy, so the Retrofit client is built only on first access and then reused for every later
     * request; Kotlin's default lazy initializes under synchronization.
     */
    override val loggingApi by lazy {
        getRetrofit(
            secureConnection, tokenProvider, deviceDataProvider, tokenUpdater, internalEnvironment
        ).create(LoggingApi::class.java)
    }
}
