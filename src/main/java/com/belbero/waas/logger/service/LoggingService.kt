package com.belbero.waas.logger.service

import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.WaaSResult

/**
 * Service to send logs to the logging API.
 */
interface LoggingService {
    suspend fun log(logLevel: LogLevel, message: String): WaaSResult<Unit>
    /**
     * Exceptions are sent at WARN level, whatever their kind.
     */
    suspend fun log(exception: Throwable): WaaSResult<Unit>
}
