/*
 * Name of the external cache subdirectory that holds the error log files.
 */
package com.belbero.waas.locallogger

internal const val LOG_DIR = "WaaS-Error-Logs"
