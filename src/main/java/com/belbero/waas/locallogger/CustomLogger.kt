/*
 * Declares a LocalLogger that also accepts priority, tag, message and throwable.
 */
package com.belbero.waas.locallogger

interface CustomLogger : LocalLogger {
    fun log(priority: Int, tag: String?, message: String, t: Throwable?)
}
