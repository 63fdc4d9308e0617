/*
 * Displays a redirection result by passing it and the context straight to the injected launcher,
 * suspending until the launcher returns.
 */
package com.belbero.waas.service.requesthandlers.auth.redirection

import android.content.Context

internal class RedirectionResultDisplayImpl(
    private val launcher: RedirectionResultLauncher
) : RedirectionResultDisplay {

    override suspend fun displayResult(context: Context, result: RedirectionResult) {
        launcher.launch(context, result)
    }
}
