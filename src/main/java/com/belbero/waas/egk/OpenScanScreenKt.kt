@file:JvmName("OpenScanScreenKt")

package com.belbero.waas.egk

/**
 * Progress value at which the scan counts as complete.
 */
private const val SCAN_PROGRESS_100 = 100
private const val PERCENT_DELAY = 200L
