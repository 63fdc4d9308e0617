/*
 * Declares a suspending call that launches a given redirection result within a Context.
 */
package com.belbero.waas.service.requesthandlers.auth.redirection

import android.content.Context

internal interface RedirectionResultLauncher {

    suspend fun launch(context: Context, result: RedirectionResult)
}
