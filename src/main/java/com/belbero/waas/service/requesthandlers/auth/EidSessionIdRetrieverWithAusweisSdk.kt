/*
 * Obtains an eID session id by launching the eID flow with the client id, eID URL, redirect URL
 * and configured card type, then reduces the outcome to a WaaSResult holding the response's
 * authId. Launch errors, flow failures and user cancellations all end as Failure. Coroutine
 * CancellationException is rethrown instead.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.eid.EIDFlowLauncher
import com.belbero.waas.eid.EIDResponse
import com.belbero.waas.eid.EidCardType
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.security.EIDClientIdRetriever
import com.belbero.waas.security.EIDUrlRetriever
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten

import java.util.concurrent.CancellationException

internal class EidSessionIdRetrieverWithAusweisSdk(
    private val eidFlowLauncher: EIDFlowLauncher,
    private val eidClientIdRetriever: EIDClientIdRetriever,
    private val eidUrlRetriever: EIDUrlRetriever,
    private val cardType: EidCardType,
) : EidSessionIdRetriever {

    override suspend fun retrieve(): WaaSResult<String> {
        val launchResult: WaaSResult<EIDResponse> = try {
            // The client id is fetched inside the try as well, so an exception from it or from the
            // launch becomes a Failure, except for cancellation.
            Success(eidFlowLauncher.launch(eidClientIdRetriever.getClientId(), eidUrlRetriever.eidUrl, eidUrlRetriever.redirectUrl, cardType))
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Rethrowing CancellationException lets coroutine cancellation propagate instead of
            // being wrapped as a general failure.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

        // Failed or cancelled eID flows are turned into failures
        val mapped: WaaSResult<WaaSResult<String>> = try {
            // Throws inside this when are caught below: EIDResponse.Failure raises its own
            // exception and Cancelled raises RestartByUser, while a launch Failure passes through
            // unchanged.
            Success(
                when (launchResult) {
                    is Success -> when (val eidResponse = launchResult.data) {
                        is EIDResponse.Success -> Success(eidResponse.authId)
                        is EIDResponse.Failure -> throw eidResponse.exception
                        is EIDResponse.Cancelled -> throw UserException.IdentFlow.RestartByUser
                    }
                    is Failure -> launchResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // Merges the nested result into a single WaaSResult<String>.
        return mapped.flatten()
    }

}
