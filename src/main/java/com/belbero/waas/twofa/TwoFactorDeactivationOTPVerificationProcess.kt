/*
 * Checks a deactivation OTP and clears the stored FenbeVex data only when the check succeeds. The
 * identity decides which DTO field is filled, and the presence of a login session decides which
 * endpoint is called. Thrown exceptions become Failure, and cancellation is rethrown. The nested
 * results are flattened into one before deciding whether to clear.
 */
package com.belbero.waas.twofa

import com.belbero.waas.twofa.fenbevex.FenbeVexManager
import com.belbero.waas.twofa.service.TwoFactorApi
import com.belbero.waas.twofa.service.ValidateOTPRequestDTO
import com.belbero.waas.twofa.service.ValidateOTPResponseDTO
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import java.util.concurrent.CancellationException

internal class TwoFactorDeactivationOTPVerificationProcess(
    private val twoFactorApi: TwoFactorApi,
    private val fenbeVexManager: FenbeVexManager,
) {
    suspend fun execute(
        otp: String,
        identity: UserIdentity,
        loginSession: String?,
    ): WaaSResult<ValidateOTPResponseDTO?> {
        // The outer layer holds thrown errors and the inner layer holds failures returned by the
        // API, so both paths end in a single result at flatten below.
        val outcome: WaaSResult<WaaSResult<ValidateOTPResponseDTO?>> = try {
            val dto = when (identity) {
                is UserIdentity.AuthId -> {
                    ValidateOTPRequestDTO(
                        authId = identity.value,
                        otp = otp,
                        loginSession = loginSession,
                    )
                }

                is UserIdentity.Email -> {
                    ValidateOTPRequestDTO(
                        email = identity.value,
                        otp = otp,
                        loginSession = loginSession,
                    )
                }
            }
            val response: WaaSResult<ValidateOTPResponseDTO?> = if (loginSession != null) {
                // With a login session, the endpoint's response body is passed through unchanged.
                twoFactorApi.validateDeactivationWithOtpWithLoginSession(dto)
            } else {
                val deactivation = twoFactorApi.validateDeactivationWithOtpWithoutLoginSession(dto)
                // Without a login session there is no response body, so success carries null
                val mapped: WaaSResult<WaaSResult<ValidateOTPResponseDTO?>> = try {
                    Success(
                        when (deactivation) {
                            is Success -> Success<ValidateOTPResponseDTO?>(null)
                            is Failure -> deactivation
                        }
                    )
                } catch (e: WaaSException) {
                    Failure(e)
                } catch (e: Throwable) {
                    // Rethrown so that coroutine cancellation is not reported as a failed check.
                    if (e is CancellationException) {
                        throw e
                    }
                    Failure(WaaSGeneralException(e))
                }
                // Merges the two layers, so a returned Failure comes out as the same Failure.
                mapped.flatten()
            }
            Success(response)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            Failure(WaaSGeneralException(e))
        }

        // Success here requires both no exception and a successful API result.
        val result = outcome.flatten()
        // Any failure, whether thrown or returned, leaves the FenbeVex data in place.
        if (result is Success) {
            // Clear the FenbeVex data once the deactivation succeeded
            fenbeVexManager.clearData()
        }
        // The result is returned whether or not data was cleared, so callers cannot tell from it
        // that clearing happened.
        return result
    }
}
