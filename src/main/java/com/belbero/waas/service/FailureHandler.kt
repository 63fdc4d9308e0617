/*
 * Contract for reacting to a WaaSException raised while a given operation was being performed.
 */
package com.belbero.waas.service

import com.belbero.waas.service.response.Operation
import com.belbero.waas.utils.errorhandling.WaaSException

internal interface FailureHandler {

    suspend fun handleFailure(
        error: WaaSException,
        operation: Operation
    )
}
