/*
 * Writes log events to the local and remote loggers, each inside a coroutine launched on the given
 * scope, so callers return before logging runs.
 */
package com.belbero.waas.eid

import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.WaaSException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoggingEidEventHandler(internal val remoteLogger: RemoteLogger, private val scope: CoroutineScope) {

    fun logException(message: String, exception: WaaSException) {
        scope.launch {
            // The caller's message and the exception's log text go on separate lines of one
            // string, sent at warning level to both loggers.
            val logMessage = buildString {
                append(message)
                append('\n')
                append(exception.logMessage)
            }
            LocalLogger.w(exception, logMessage)
            remoteLogger.log(LogLevel.WARN, logMessage)
        }
    }

    fun logInfo(message: String) {
        scope.launch {
            LocalLogger.i(message)
            remoteLogger.log(LogLevel.INFO, message)
        }
    }

    fun handle(event: LogEvent) {
        // Because LogEvent is sealed, this when must cover both event types.
        when (event) {
            is LogEvent.Exception -> logException(event.message, event.exception)
            is LogEvent.Info -> logInfo(event.message)
        }
    }
}
