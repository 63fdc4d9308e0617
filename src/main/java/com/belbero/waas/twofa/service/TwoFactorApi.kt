/*
 * Declares the two-factor backend's Retrofit endpoints as suspend functions, each wrapping its
 * response type in a WaaSResult. Paths are relative to the base URL of the Retrofit instance that
 * builds this interface. Many calls carry the device id in the X-FENBEVEX-ID header, which is
 * typed as BigInteger for the biometrics calls and as String for the transaction-status checks.
 * The device-status and metadata calls put the id in the {soDeviceId} path segment instead.
 */
package com.belbero.waas.twofa.service

import com.belbero.waas.utils.errorhandling.WaaSResult
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import java.math.BigInteger

/**
 * The Two Factor API used for communication with the two-factor backend.
 */

interface TwoFactorApi {

  @GET("dipp/api/query/nfa/configurations")
  suspend fun getTwoFactorConfiguration(): WaaSResult<TwoFactorAuthenticationConfigurationDTO>

  @POST("dipp/api/v2/nfa/operations/enrollments")
  suspend fun enrollTwoFactor(
    @Body data: EnrollmentRequest,
  ): WaaSResult<EnrollmentResponse>

  @GET("dipp/api/v2/nfa/operations/enrollments/{enrollmentId}")
  suspend fun getEnrollmentStatus(
    @Path("enrollmentId") enrollmentId: String,
  ): WaaSResult<EnrollmentStatusResponse>

  @POST("dipp/api/v2/nfa/operations/switch-device")
  suspend fun startTwoFactorDeviceSwitch(
    @Body request: EnrollmentRequest,
  ): WaaSResult<EnrollmentResponse>

  /**
   * The numericDeviceId argument fills the {soDeviceId} segment. The body maps to
   * TwoFactorActiveResponseDTO, whose single active flag is required.
   */
  @GET("dipp/api/v1/nfa/devices/{soDeviceId}/active")
  suspend fun isFenbeVexIdActive(
    @Path("soDeviceId") numericDeviceId: String,
  ): WaaSResult<TwoFactorActiveResponseDTO>

  @GET("dipp/api/v1/waas/users/nfa/biometrics")
  suspend fun getBiometricSettings(): WaaSResult<BiometricsSettingsDto>

  @GET("dipp/api/v1/waas/nfa/biometrics/feature-status")
  suspend fun getBiometricFeatureState(): WaaSResult<BiometricsFeatureStateDTO>

  /**
   * PUT, DELETE and POST share this path. PUT enables, DELETE disables, and POST sets up with a
   * body. All three send the id in the X-FENBEVEX-ID header.
   */
  @PUT("dipp/api/v1/waas/users/nfa/biometrics/telematik")
  suspend fun enableTiBiometrics(
    @Header("X-FENBEVEX-ID") fenbeVexId: BigInteger,
  ): WaaSResult<Unit>

  /**
   * Uses the same path and header as enableTiBiometrics, and only the DELETE method sets it apart.
   */
  @DELETE("dipp/api/v1/waas/users/nfa/biometrics/telematik")
  suspend fun disableTiBiometrics(
    @Header("X-FENBEVEX-ID") fenbeVexId: BigInteger,
  ): WaaSResult<Unit>

  /**
   * Shares its path with the PUT and DELETE calls above, and also sends an
   * UpdateBiometricsRequestDTO body.
   */
  @POST("dipp/api/v1/waas/users/nfa/biometrics/telematik")
  suspend fun setupTiBiometrics(
    @Header("X-FENBEVEX-ID") fenbeVexId: BigInteger,
    @Body body: UpdateBiometricsRequestDTO,
  ): WaaSResult<Unit>

  /**
   * Uses the same header and body types as setupTiBiometrics, but on the partner path instead of
   * telematik.
   */
  @POST("dipp/api/v1/waas/users/nfa/biometrics/partner")
  suspend fun setPartnerBiometricsEnabled(
    @Header("X-FENBEVEX-ID") fenbeVexId: BigInteger,
    @Body body: UpdateBiometricsRequestDTO,
  ): WaaSResult<Unit>

  /**
   * Sends no body and no header. The only input is the device id in the path.
   */
  @POST("dipp/api/nfa/devices/{soDeviceId}/metadata")
  suspend fun sendDeviceMetadata(
    @Path("soDeviceId") numericDeviceId: String,
  ): WaaSResult<Unit>

  /**
   * Checks whether the transaction is available.
   */
  @POST("dipp/api/v1/waas/nfa/operations/status/auth-id")
  suspend fun check2FATransactionAvailabilityWithAuthId(
    @Header("X-FENBEVEX-ID") fenbeVexId: String,
    @Body request: TransactionAvailabilityRequestDTO,
  ): WaaSResult<TransactionAvailabilityResponseDTO?>

  /**
   * Takes the same request and response types as the auth-id variant, and only the path chooses
   * email lookup. The result type allows a null response.
   */
  @POST("dipp/api/v1/waas/nfa/operations/status/email")
  suspend fun check2FATransactionAvailabilityWithEmail(
    @Header("X-FENBEVEX-ID") fenbeVexId: String,
    @Body request: TransactionAvailabilityRequestDTO,
  ): WaaSResult<TransactionAvailabilityResponseDTO?>

  /**
   * Cancel a transaction by interactionHash
   */
  @POST("dipp/api/command/nfa/operations/{interactionHash}/cancel/interaction")
  suspend fun cancelTransaction(
    @Path("interactionHash") interactionHash: String,
  ): WaaSResult<Unit>

  /**
   * Cancel a transaction by email
   */
  @Headers(value = ["X-constraints: @ValidEmail"])
  @POST("dipp/api/command/nfa/operations/cancel/interaction/email")
  suspend fun cancelTransactionWithEmail(
    @Body request: CancelTwoFaTransactionRequestDTO,
  ): WaaSResult<Unit>

  /**
   * Cancel a transaction by auth id
   */
  @POST("dipp/api/v1/nfa/operations/cancel/interaction/auth-id")
  suspend fun cancelTransactionWithAuthId(
    @Body request: CancelTwoFaTransactionRequestDTO,
  ): WaaSResult<Unit>

  /**
   * Takes only a body and sends no X-FENBEVEX-ID header, unlike the biometrics and status calls.
   */
  @POST("dipp/api/v1/waas/nfa/deactivation/otp/initialization")
  suspend fun initiateDeactivationOtpWithEmail(
    @Body request: DeactivationOTPRequestDTO,
  ): WaaSResult<Unit>

  /**
   * Posts the same body type to the same path as validateDeactivationWithOtpWithLoginSession. The
   * two differ only in the result type, which is Unit here.
   */
  @POST("dipp/api/v1/waas/nfa/deactivation/otp")
  suspend fun validateDeactivationWithOtpWithoutLoginSession(
    @Body request: ValidateOTPRequestDTO,
  ): WaaSResult<Unit>

  /**
   * Same request as the call above, but the reply body is decoded into a ValidateOTPResponseDTO.
   */
  @POST("dipp/api/v1/waas/nfa/deactivation/otp")
  suspend fun validateDeactivationWithOtpWithLoginSession(
    @Body request: ValidateOTPRequestDTO,
  ): WaaSResult<ValidateOTPResponseDTO>
}
