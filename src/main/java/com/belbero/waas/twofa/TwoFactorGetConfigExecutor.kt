/*
 * Asks TwoFactorApi for the two-factor configuration and maps a successful DTO to a
 * TwoFactorConfigResponse built from its status, device name and device id, while a backend
 * Failure passes through unchanged.
 */
package com.belbero.waas.twofa

import com.belbero.waas.twofa.service.TwoFactorApi
import com.belbero.waas.twofa.service.TwoFactorAuthenticationConfigurationDTO
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten

import java.util.concurrent.CancellationException

/**
 * Fetches the two-factor configuration from the backend.
 */
internal class TwoFactorGetConfigExecutor(private val twoFactorApi: TwoFactorApi) {

    suspend fun execute(): WaaSResult<TwoFactorConfigResponse> {
        val res = twoFactorApi.getTwoFactorConfiguration()
        // The outer layer records errors raised while mapping: a WaaSException is kept as it is,
        // and any other throwable is wrapped in WaaSGeneralException.
        val result: WaaSResult<WaaSResult<TwoFactorConfigResponse>> = try {
            Success(
                when (res) {
                    is Success -> {
                        val data: TwoFactorAuthenticationConfigurationDTO = res.data
                        Success(TwoFactorConfigResponse(data.status, data.deviceName, data.soDeviceId))
                    }
                    is Failure -> res
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Cancellation must reach the calling coroutine
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // flatten collapses the nested result so callers handle a single WaaSResult.
        return result.flatten()
    }

}
