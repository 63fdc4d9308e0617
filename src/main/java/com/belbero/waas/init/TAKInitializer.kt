/*
 * Declares a suspending init step that reports success or failure as a WaaSResult.
 */
package com.belbero.waas.init

import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface TAKInitializer {
    suspend fun init(): WaaSResult<Unit>
}
