/*
 * Passes each call straight to the given LoggingService and returns its result unchanged. An
 * exception goes through the service's Throwable overload, which sends it at WARN level.
 */
package com.belbero.waas.logger

import com.belbero.waas.logger.service.LoggingService
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSResult

internal class RemoteLoggerImpl(private val loggingService: LoggingService) : RemoteLogger {

    override suspend fun log(exception: WaaSException): WaaSResult<Unit> {
        return loggingService.log(exception)
    }

    override suspend fun log(logLevel: LogLevel, message: String): WaaSResult<Unit> {
        return loggingService.log(logLevel, message)
    }
}
