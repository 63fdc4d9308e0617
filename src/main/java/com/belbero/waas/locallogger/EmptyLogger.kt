package com.belbero.waas.locallogger

import timber.log.Timber

/**
 * This class is used to disable local logging completely.
 */
object EmptyLogger : Timber.Tree(), LocalLogger {
    /**
     * Returning false makes Timber skip this tree, so log is never reached.
     */
    override fun isLoggable(tag: String?, priority: Int): Boolean = false
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {}
}
