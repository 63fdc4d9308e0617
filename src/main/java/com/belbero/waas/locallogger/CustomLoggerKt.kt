/*
 * Factory function that wraps a Log in the internal CustomLoggerImpl.
 */
package com.belbero.waas.locallogger

fun CustomLogger(log: Log): CustomLogger = CustomLoggerImpl(log)
