package com.belbero.waas.service.requesthandlers.auth.redirection

import android.content.Context

/**
 * Passes a [RedirectionResult] on to the display.
 */
internal interface RedirectionResultDisplay {

    /**
     * Suspends until the result has been handed on for display.
     */
    suspend fun displayResult(context: Context, result: RedirectionResult)
}
