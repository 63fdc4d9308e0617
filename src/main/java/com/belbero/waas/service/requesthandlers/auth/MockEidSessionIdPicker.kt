/*
 * Contract for showing a picker and suspending until it yields a string.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface MockEidSessionIdPicker {

    suspend fun showAndAwaitPick(): WaaSResult<String>

}
