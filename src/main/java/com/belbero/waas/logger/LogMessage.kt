/*
 * Holds one entry's level, epoch-millisecond timestamp and message before it is sent.
 */
package com.belbero.waas.logger

import com.belbero.waas.utils.errorhandling.LogLevel

internal data class LogMessage(
    val logLevel: LogLevel,
    val timeStamp: Long,
    val message: String
)
