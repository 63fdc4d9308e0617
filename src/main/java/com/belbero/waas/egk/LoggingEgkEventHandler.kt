/*
 * Routes log events to a local and a remote logger, launching each write on the given scope so the
 * caller does not wait for it; exceptions go out at warning level, info at info level.
 */
package com.belbero.waas.egk

import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.WaaSException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoggingEgkEventHandler(
    val remoteLogger: RemoteLogger,
    private val scope: CoroutineScope
) {
    fun logException(message: String, exception: WaaSException) {
        scope.launch {
            // Local and remote logs get the same text: message, newline, then the exception's
            // logMessage.
            val fullMessage = "$message\n${exception.logMessage}"

            LocalLogger.w(exception, fullMessage)
            remoteLogger.log(LogLevel.WARN, fullMessage)
        }
    }

    fun logInfo(message: String) {
        scope.launch {
            LocalLogger.i(message)
            remoteLogger.log(LogLevel.INFO, message)
        }
    }

    fun handle(event: LogEvent) {
        when (event) {
            is LogEvent.Exception -> logException(event.message, event.exception)
            is LogEvent.Info -> logInfo(event.message)
        }
    }
}
