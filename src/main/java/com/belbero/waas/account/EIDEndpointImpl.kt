/*
 * Implements EIDEndpoint on top of httpClient.eidApi. The two fetch methods turn API results into
 * domain types. They pass an API Failure through unchanged and turn an exception thrown while
 * mapping into a Failure, but they let coroutine cancellation propagate. Only the mapping runs
 * inside try, so anything thrown by the API call itself reaches the caller. The enable and disable
 * methods each send a one-item settings list and return the API result directly.
 */
package com.belbero.waas.account

import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import java.util.concurrent.CancellationException

internal class EIDEndpointImpl(private val httpClient: HttpClient) : EIDEndpoint {
    override suspend fun fetchAndSaveEidData(authCode: String): WaaSResult<EIDData> {
        val request = CreateAndGetEIDRequest(authCode)
        val response = httpClient.eidApi.createAndGetEID(request)
        // Errors while mapping become failures; cancellation is passed on.
        val wrapped: WaaSResult<WaaSResult<EIDData>> = try {
            // Only five properties of the response are copied into EIDData; the rest are dropped.
            val mapped: WaaSResult<EIDData> = when (response) {
                is Success -> Success(
                    EIDData(
                        id = response.data.id,
                        documentType = response.data.documentType,
                        idCardNumber = response.data.idCardNumber,
                        lastName = response.data.lastName,
                        firstName = response.data.firstName
                    )
                )
                is Failure -> response
            }
            Success(mapped)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // This is the same type as the coroutine cancellation exception, and rethrowing it
            // keeps cancellation working instead of reporting it as a failure.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // Merges the outer result from the try and the inner mapped result into one level.
        return wrapped.flatten()
    }

    override suspend fun getEidReuseSetting(): WaaSResult<EidReuseSetting> {
        val response = httpClient.eidApi.getIdentReuseSettings()
        // A missing eID setting ends up as a failure as well.
        val wrapped: WaaSResult<WaaSResult<EidReuseSetting>> = try {
            // Takes the first item whose identType is EID; reuseDisabled true maps to Disabled,
            // false to Enabled.
            val mapped: WaaSResult<EidReuseSetting> = when (response) {
                is Success -> response.data.items.first { it.identType == IdentType.EID }
                    .let { Success(EidReuseSetting(it.id, if (it.reuseDisabled) IdentReuse.Disabled else IdentReuse.Enabled)) }
                is Failure -> response
            }
            Success(mapped)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return wrapped.flatten()
    }

    /**
     * Enable and disable differ only in reuseDisabled, which is false here and true below.
     */
    override suspend fun enableIdentReuseFlag(identReuseSettingId: String): WaaSResult<Unit> =
        httpClient.eidApi.updateIdentReuseSettings(
            IdentReuseSettings(
                items = listOf(
                    IdentReuseSetting(
                        id = identReuseSettingId, reuseDisabled = false
                    )
                )
            )
        )

    override suspend fun disableIdentReuseFlag(identReuseSettingId: String): WaaSResult<Unit> =
        httpClient.eidApi.updateIdentReuseSettings(
            IdentReuseSettings(
                items = listOf(
                    IdentReuseSetting(
                        id = identReuseSettingId, reuseDisabled = true
                    )
                )
            )
        )
}
