/*
 * Sends errors and leveled messages to the remote logger. When that logger returns a Failure, it
 * writes both the original entry and the remote failure to the file logger instead. Exceptions
 * thrown while logging become a Failure, except CancellationException, which is rethrown. Error
 * handling logs on a new thread, but message handling blocks the caller until logging finishes.
 */
package com.belbero.waas.errorhandling

import com.belbero.waas.locallogger.FileLogger
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.flatten

import java.util.concurrent.CancellationException

import kotlin.concurrent.thread

import kotlinx.coroutines.runBlocking

internal class WaaSErrorHandlerImpl(
    private val remoteLogger: RemoteLogger,
    private val fileLogger: FileLogger
) : WaaSErrorHandler {

    override fun handle(error: WaaSException) {
        // The thread keeps runBlocking off the caller's thread, so handle returns before remote or
        // file logging completes.
        thread {
            runBlocking {
                val result = try {
                    // Fall back to the file logger when remote logging fails
                    val logResult = when (val remoteResult = remoteLogger.log(error)) {
                        is Success -> remoteResult
                        is Failure -> {
                            fileLogger.log(error)
                            // Writing the remote failure as well records why the entry fell back
                            // to the file.
                            fileLogger.log(remoteResult.error)
                            // After the file fallback the result is still reported as Success, so
                            // a Failure can only come from the catch blocks.
                            Success(Unit)
                        }
                    }
                    Success(logResult)
                } catch (e: WaaSException) {
                    Failure(e)
                } catch (e: Throwable) {
                    // Cancellation is rethrown rather than wrapped so it keeps propagating as
                    // cancellation.
                    if (e is CancellationException) throw e
                    Failure(WaaSGeneralException(e))
                }
                result.flatten()
            }
        }
        // Runs straight after the thread starts, so the local log does not wait for remote
        // logging.
        LocalLogger.e(error)
    }

    override fun handle(
        logLevel: LogLevel,
        message: String,
    ) {
        // This blocks the calling thread until logging finishes.
        runBlocking {
            val result = try {
                // Fall back to the file logger when remote logging fails
                val logResult = when (val remoteResult = remoteLogger.log(logLevel, message)) {
                    is Success -> remoteResult
                    is Failure -> {
                        // The level and message are joined as "level: message" and wrapped in an
                        // exception for the file logger.
                        fileLogger.log(WaaSGeneralException(Exception("$logLevel: $message")))
                        fileLogger.log(remoteResult.error)
                        Success(Unit)
                    }
                }
                Success(logResult)
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            result.flatten()
        }
    }
}
