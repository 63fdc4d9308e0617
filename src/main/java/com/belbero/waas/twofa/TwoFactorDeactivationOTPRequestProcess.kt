/*
 * Asks the backend to send a deactivation OTP for a user identified by email or by auth ID. The
 * call runs on the IO dispatcher, and the API's result is returned as is.
 */
package com.belbero.waas.twofa

import com.belbero.waas.twofa.service.DeactivationOTPRequestDTO
import com.belbero.waas.twofa.service.TwoFactorApi
import com.belbero.waas.utils.errorhandling.WaaSResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TwoFactorDeactivationOTPRequestProcess(
    private val twoFactorApi: TwoFactorApi,
) {
    suspend fun execute(userIdentity: UserIdentity): WaaSResult<Unit> = withContext(Dispatchers.IO) {
        when (userIdentity) {
            is UserIdentity.Email -> {
                val data = DeactivationOTPRequestDTO(
                    email = userIdentity.value
                )
                twoFactorApi.initiateDeactivationOtpWithEmail(data)
            }

            is UserIdentity.AuthId -> {
                // Only authId is set in this DTO; both branches call the same API method, and only
                // the filled DTO field differs.
                val data = DeactivationOTPRequestDTO(
                    authId = userIdentity.value
                )
                twoFactorApi.initiateDeactivationOtpWithEmail(data)
            }
        }
    }
}
