package com.belbero.waas.locallogger

import timber.log.Timber

/**
 * Logger that logs messages locally. Its implementations are [Timber] trees; the entries written
 * through [StaticImpl] reach every tree that is planted.
 */
interface LocalLogger {

    /**
     * Companion named so that callers may write both LocalLogger.d(...) and StaticImpl.d(...).
     */
    companion object StaticImpl {
        fun v(message: String) = Timber.v(message)
        fun d(message: String) = Timber.d(message)
        fun i(message: String) = Timber.i(message)
        fun i(message: String, t: Throwable?) = Timber.i(t, message)
        fun w(message: String) = Timber.w(message)
        fun w(t: Throwable?, message: String) = Timber.w(t, message)
        fun e(message: String) = Timber.e(message)
        fun e(t: Throwable?) = Timber.e(t)
    }
}
