/*
 * Contract for a suspending consent-error step that reports its outcome as a WaaSResult.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.utils.errorhandling.WaaSResult

interface ConsentErrorHandler {
    suspend fun handle(): WaaSResult<Unit>
}
