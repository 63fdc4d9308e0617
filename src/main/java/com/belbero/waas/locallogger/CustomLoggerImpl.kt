/*
 * A Timber tree that forwards every log call unchanged to the supplied Log, which makes it a
 * CustomLogger.
 */
package com.belbero.waas.locallogger

import timber.log.Timber

internal class CustomLoggerImpl(private val log: Log) : Timber.Tree(), CustomLogger {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        log.log(priority, tag, message, t)
    }
}
