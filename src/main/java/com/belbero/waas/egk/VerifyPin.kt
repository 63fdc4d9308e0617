package com.belbero.waas.egk

/**
 * Pause in milliseconds after a progress update.
 */
private const val PERCENT_DELAY = 200L
/**
 * Progress values above VerifyCan's 10–40 range.
 */
private const val SCAN_PROGRESS_60 = 60
private const val SCAN_PROGRESS_80 = 80
