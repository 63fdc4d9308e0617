/*
 * Turns a message or throwable into a one-entry batch of SendLogRequest objects and posts that
 * batch through the ApiFactory's LoggingApi.
 */
package com.belbero.waas.logger.service

import com.belbero.waas.logger.LogMessage
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.UnknownException
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.security.SecureIdentifier

internal class LoggingServiceImpl(
    private val secureIdentifier: SecureIdentifier,
    private val apiFactory: ApiFactory
) : LoggingService {

    /**
     * Throwables are always sent at WARN level. Anything that is not a WaaSException is first
     * wrapped in UnknownException, so that it has a logMessage to send.
     */
    override suspend fun log(exception: Throwable): WaaSResult<Unit> =
        if (exception is WaaSException) log(LogLevel.WARN, exception.logMessage)
        else log(LogLevel.WARN, UnknownException(exception).logMessage)


    override suspend fun log(logLevel: LogLevel, message: String) = logBatch(
        listOf(
            LogMessage(logLevel, System.currentTimeMillis(), message)
        )
    )

    /**
     * Every public call passes one entry here, and the identifier is read again for each entry.
     */
    private suspend fun logBatch(logs: List<LogMessage>): WaaSResult<Unit> {
        return apiFactory.loggingApi.log(
            logs.map { log ->
                SendLogRequest(
                    id = runCatching { secureIdentifier.get() }.getOrNull(),
                    timestamp = log.timeStamp,
                    level = log.logLevel,
                    message = log.message
                )
            }
        )
    }
}
