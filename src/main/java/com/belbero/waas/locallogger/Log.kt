package com.belbero.waas.locallogger

/**
 * Sink that CustomLoggerImpl forwards every entry to, with arguments unchanged.
 */
interface Log {
    /**
     * Use this method to write logs.
     *
     * @param priority Log level. See {@link Log} for constants.
     * @param tag Explicit or inferred tag. May be `null`.
     * @param message Formatted log message.
     * @param t Accompanying exceptions. May be `null`.
     */
    fun log(priority: Int, tag: String?, message: String, t: Throwable?)
}
