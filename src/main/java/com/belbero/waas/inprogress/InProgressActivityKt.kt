/*
 * Timing constants, in milliseconds, for the in-progress screen's loading animation.
 */
package com.belbero.waas.inprogress

internal const val TEXT_ANIMATION_DELAY_MS = 1000L

internal const val TEXT_ANIMATION_DURATION_MS = 200L

internal const val LOADING_ANIMATION_DELAY_MS = 1000L
