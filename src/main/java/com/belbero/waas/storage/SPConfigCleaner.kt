/*
 * Contract for deleting the SP configuration, reporting the outcome as a WaaSResult.
 */
package com.belbero.waas.storage

import com.belbero.waas.utils.errorhandling.WaaSResult

internal fun interface SPConfigCleaner {
    suspend fun deleteConfig(): WaaSResult<Any?>
}
