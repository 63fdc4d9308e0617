/*
 * Loads the service provider configuration from a request URL, returning it as a WaaSResult.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.storage.ServiceProviderConfiguration
import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface SPConfigDataLoader {
    suspend fun execute(requestUrl: String): WaaSResult<ServiceProviderConfiguration>
}
