/*
 * Retrofit declarations for the three suspending SMS TAN POST calls. Send takes no body and
 * returns the phone number. Verify and resend post a DTO and expect no content, each wrapped in
 * WaaSResult.
 */
package com.belbero.waas.sms

import com.belbero.waas.utils.errorhandling.WaaSResult
import retrofit2.http.Body
import retrofit2.http.POST

internal interface SmsTanApi {
    @POST("/dipp/api/v1/sms-tan/send")
     suspend fun sendOtpSms(): WaaSResult<SendSmsTanResponseDTO>

    @POST("/dipp/api/v1/sms-tan/verify")
     suspend fun verifyOtp(
        @Body request: VerifyOtpRequestDTO,
    ): WaaSResult<Unit>

    @POST("/dipp/api/v1/sms-tan/resend")
     suspend fun resendOtpSms(
        @Body request: ResendSmsRequestDTO,
    ): WaaSResult<Unit>
}
