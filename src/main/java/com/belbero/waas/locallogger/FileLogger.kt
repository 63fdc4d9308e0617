/*
 * Exposes a suspend call that writes a throwable to local storage. getInstance builds one
 * FileLoggerImpl under a lock, and later calls reuse it and ignore the context they pass.
 */
package com.belbero.waas.locallogger

import android.content.Context

interface FileLogger {
    /**
     * Log exceptions to the local storage.
     */
    suspend fun log(error: Throwable?)

    companion object {
        private lateinit var instance: FileLogger

        fun getInstance(context: Context) = synchronized(this) {
            if (!this::instance.isInitialized) {
                instance = FileLoggerImpl(context)
            }

            instance
        }
    }
}
