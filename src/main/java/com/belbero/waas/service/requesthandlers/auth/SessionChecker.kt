/*
 * Contract for checking whether the current session is still active.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface SessionChecker {
    suspend fun execute(): WaaSResult<Unit>
}
