/*
 * Writes the stack trace of each non-null throwable to a new timestamped file under the external
 * cache directory, then records the file path through LocalLogger.
 */
package com.belbero.waas.locallogger

import android.content.Context
import java.io.File
import java.time.LocalDateTime

internal class FileLoggerImpl(private val context: Context) : FileLogger {
    override suspend fun log(error: Throwable?) = writeToLogFile(error)

    private fun writeToLogFile(error: Throwable?) {
        // A null error creates no directory, writes no file and logs nothing.
        if (error != null) {
            val logDir = File(context.externalCacheDir, LOG_DIR)
            // mkdirs also creates any missing parent directories.
            if (!logDir.exists()) logDir.mkdirs()

            val currentTimeStamp = LocalDateTime.now()

            val logFile = File(logDir, "WaaS-Error-$currentTimeStamp.log")
            logFile.writeText("Error Log \n${error.stackTraceToString()}")

            LocalLogger.i("Error logged to file : ${logFile.path}")
        }
    }
}
