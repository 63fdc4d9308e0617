package com.belbero.waas.locallogger

import timber.log.Timber

/**
 * Logger that logs messages locally.
 * The messages are delegated to the [Timber] logger.
 */
class TimberLogger : Timber.DebugTree(), LocalLogger
