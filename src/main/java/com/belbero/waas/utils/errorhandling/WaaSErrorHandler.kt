package com.belbero.waas.utils.errorhandling

/**
 * Plain messages carry an explicit level; exceptions carry their own code.
 */
interface WaaSErrorHandler {
    /**
     * Function to handle a generic warning or error message.
     *
     * @param logLevel The level for which the message will be logged.
     * @param message The message to be logged
     */
    fun handle(logLevel: LogLevel, message: String)

    /**
     * Handles a [WaaSException].
     *
     * @param error The [WaaSException] to be handled.
     */
    fun handle(error: WaaSException)
}
