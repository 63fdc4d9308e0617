/*
 * Contract for handling a redirect URL, with a QR-auth flag, reporting only success or failure.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface RedirectionHandler {

    suspend fun handle(url: String, isQrAuth: Boolean): WaaSResult<Unit>

}
