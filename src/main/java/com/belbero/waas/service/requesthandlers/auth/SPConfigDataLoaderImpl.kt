/*
 * Resolves the service provider configuration for a request URL. The client id is taken from the
 * URL, recorded in DataInstanceScope, and used to fetch the configuration through AuthService. A
 * fetched configuration is passed to SPConfigUpdater before it is returned, and a failed fetch is
 * returned unchanged.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AuthService
import com.belbero.waas.storage.SPConfigUpdater
import com.belbero.waas.storage.ServiceProviderConfiguration
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.instance.DataInstanceScope
import com.belbero.waas.utils.requireNotNull

import java.util.concurrent.CancellationException

internal class SPConfigDataLoaderImpl(
    private val clientIdExtractor: ClientIdExtractor,
    private val authService: AuthService,
    private val spConfigUpdater: SPConfigUpdater,
): SPConfigDataLoader {

    override suspend fun execute(requestUrl: String): WaaSResult<ServiceProviderConfiguration> {
        // The extractor may return null; that case goes to requireNotNull with the "Client id not
        // found" message.
        val clientId = requireNotNull(clientIdExtractor.extractClientIdFrom(requestUrl)) { "Client id not found" }
        DataInstanceScope.setClientId(clientId)

        val fetchSPConfigResult = authService.getServiceProviderConfiguration(clientId = clientId)

        // Unexpected exceptions become a Failure; cancellation is rethrown.
        val wrappedResult: WaaSResult<WaaSResult<ServiceProviderConfiguration>> = try {
            Success(
                when (fetchSPConfigResult) {
                    is Success -> {
                        val spConfig = fetchSPConfigResult.data
                        // The config is stored before Success is built, so an exception while
                        // storing turns the result into a Failure instead.
                        spConfigUpdater.updateConfig(spConfig)
                        Success(spConfig)
                    }

                    is Failure -> fetchSPConfigResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // Collapses the nested result into the single WaaSResult the caller expects.
        return wrappedResult.flatten()
    }
}
