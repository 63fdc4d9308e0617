/*
 * Models a parsed response as either a success payload or an error payload. Success holds optional
 * fields that differ by operation, while Error needs all five of its fields and is read through
 * OperationResult_ErrorJsonAdapter.
 */
package com.belbero.waas.service.response

import com.squareup.moshi.JsonClass
import com.belbero.waas.UserActivityLauncher
import com.belbero.waas.twofa.TwoFactorConfigResponse
import com.belbero.waas.utils.errorhandling.ErrorClass

sealed interface OperationResult {
    @JsonClass(generateAdapter = false)
    enum class Status {
        SUCCEEDED
    }

    /**
     * Every property has a default, so a body that carries only the fields for one operation still
     * parses and the rest stay null. Status falls back to SUCCEEDED when it is absent.
     */
    @JsonClass(generateAdapter = true)
    data class Success(
        val status: Status = Status.SUCCEEDED,
        val redirectUrl: String? = null,
        val userActivities: UserActivityLauncher.UserActivities? = null,
        val twoFaConfig: TwoFactorConfigResponse? = null,
        val biometricsEnabled: Boolean? = null,
        val tiBiometricsEnabled: Boolean? = null,
        val isDeviceSecure: Boolean? = null,
        val singleUserMode: Boolean? = null,
        val is2FATransactionActive: Boolean? = null,
        val fenbeVexId: String? = null,
        val takId: String? = null,
        val userInfo: UserInfo? = null
    ) :
        OperationResult

    /**
     * No property has a default, so each one must be present in the JSON.
     */
    @JsonClass(generateAdapter = true)
    data class Error(
        val type: Type,
        val errorClass: ErrorClass,
        val title: String,
        val message: String,
        val errorCode: String
    ) {
        @JsonClass(generateAdapter = false)
        enum class Type {
            FATAL
        }
    }
}
