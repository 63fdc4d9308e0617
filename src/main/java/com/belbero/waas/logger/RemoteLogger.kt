/*
 * Declares the suspend calls that send a leveled message or a WaaSException to the backend and
 * return a WaaSResult. On the first getInstance call, the companion builds one shared
 * RemoteLogger. That instance chains RemoteLoggerImpl to LoggingServiceImpl, which posts through a
 * LoggingApi that ApiFactoryImpl creates for the default internal environment.
 */
package com.belbero.waas.logger

import com.belbero.waas.logger.service.ApiFactoryImpl
import com.belbero.waas.logger.service.LoggingServiceImpl
import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.TokenProvider
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.restapi.InternalEnvironment
import com.belbero.waas.utils.restapi.TokenUpdater
import com.belbero.waas.utils.security.SecureConnection
import com.belbero.waas.utils.security.SecureIdentifier

interface RemoteLogger {
    /**
     * Log info, warning or error to remote logger.
     * The remote logger sends the logs to the backend.
     */
    suspend fun log(logLevel: LogLevel, message: String): WaaSResult<Unit>

    /**
     * Log exceptions to remote logger.
     * The remote logger sends the logs to the backend.
     */
    suspend fun log(exception: WaaSException): WaaSResult<Unit>

    companion object {
        private var instance: RemoteLogger? = null

        // Synchronized on the companion, so concurrent first calls build only one instance. The
        // arguments of later calls are ignored, and the first set stays wired in.
        internal fun getInstance(
            secureConnection: SecureConnection,
            tokenProvider: TokenProvider,
            deviceDataProvider: DeviceDataProvider,
            tokenUpdater: TokenUpdater,
            secureIdentifier: SecureIdentifier
        ) = synchronized(this) {
            if (instance == null) {
                instance = RemoteLoggerImpl(
                    LoggingServiceImpl(
                        secureIdentifier,
                        ApiFactoryImpl(
                            secureConnection,
                            tokenProvider,
                            deviceDataProvider,
                            tokenUpdater,
                            InternalEnvironment.Default
                        )
                    )
                )
            }

            // This cannot be null because the block above assigns instance whenever it is null,
            // and both steps run under the same lock.
            instance!!
        }
    }
}
