/*
 * Declares the Retrofit endpoints for login, status polling, registration, consent, terms, OTP,
 * SSO key exchange and account data. Every method suspends and returns WaaSResult, which Retrofit
 * can only produce through a registered call adapter. Most flow steps return
 * AbstractStatusResponse, and AbstractStatusResponseAdapterFactory picks its concrete subtype.
 */
package com.belbero.waas.account

import com.belbero.waas.utils.errorhandling.WaaSResult
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

internal interface AuthApi {

    /**
     * A leading slash resolves against the host root and drops any path in the base URL, unlike
     * the relative paths used elsewhere. The same holds for every other slash-prefixed endpoint
     * here.
     */
    @GET("/dipp/api/v2/emails")
    suspend fun getUserEmails(): WaaSResult<List<UserEmailDataDTO>>

    /**
     * clientId goes into the query string; for example, clientId=abc gives
     * dipp/api/v3/service-providers?clientId=abc.
     */
    @Headers("Exclude-Authorization: true")
    @GET("dipp/api/v3/service-providers")
    suspend fun getServiceProviderConfiguration(@Query("clientId") clientId: String): WaaSResult<ServiceProviderConfigurationDTO>

    /**
     * Returns Unit, so only whether the call succeeded is passed back and any body is discarded.
     */
    @GET("dipp/api/user/session/expired")
    suspend fun checkSessionActive(): WaaSResult<Unit>

    /**
     * The caller supplies the X-FENBEVEX-ID value on every call. Exclude-Authorization is a fixed
     * header added each time.
     */
    @Headers("Exclude-Authorization: true")
    @POST("dipp/api/v1/waas/auth")
    suspend fun checkStatus(@Header("X-FENBEVEX-ID") fenbeVexId: String, @Body statusRequest: StatusRequest): WaaSResult<AbstractStatusResponse>

    /**
     * Unlike checkStatus, this call takes no X-FENBEVEX-ID parameter and adds no
     * Exclude-Authorization header.
     */
    @POST("/dipp/api/v1/waas/sso-auth")
    suspend fun checkSsoAuthStatus(@Body request: SsoAuthRequest): WaaSResult<AbstractStatusResponse>

    /**
     * SP NFA status check.
     * @param fenbeVexId: fenbeVexId to be added to the header
     * @return AbstractStatusResponse which holds the NFA authentication status at service provider
     */
    @POST("dipp/api/sp-nfa-status")
    suspend fun checkTwoFactorStatus(
        @Header("X-FENBEVEX-ID") fenbeVexId: String,
        @Body twoFactorStatusRequest: TwoFactorStatusRequest
    ): WaaSResult<AbstractStatusResponse>

    /**
     * Uses the same header and body pair as checkStatus, aimed at the device-binding endpoint.
     */
    @Headers("Exclude-Authorization: true")
    @POST("dipp/api/v1/waas/auth/device-binding-status")
    suspend fun checkDeviceBindingStatus(@Header("X-FENBEVEX-ID") fenbeVexId: String, @Body statusRequest: StatusRequest): WaaSResult<AbstractStatusResponse>

    /**
     * login carries no Exclude-Authorization header, unlike the waas auth and sp-authenticate
     * calls.
     */
    @POST("dipp/api/mobile-login")
    suspend fun login(@Body request: LoginRequest): WaaSResult<AbstractStatusResponse>

    @Headers("Exclude-Authorization: true")
    @POST("dipp/api/v1/waas/sp-authenticate")
    suspend fun authenticate(@Header("X-FENBEVEX-ID") fenbeVexId: String, @Body request: AuthenticateRequest): WaaSResult<AbstractStatusResponse>

    /**
     * Has the same signature as authenticate; only the v2 path differs, so the caller chooses the
     * version.
     */
    @Headers("Exclude-Authorization: true")
    @POST("dipp/api/v2/waas/sp-authenticate")
    suspend fun authenticateV2(@Header("X-FENBEVEX-ID") fenbeVexId: String, @Body request: AuthenticateRequest): WaaSResult<AbstractStatusResponse>

    @POST("dipp/api/v1/waas/sp-authenticate-cancel")
    suspend fun cancelAuthentMethodSelection(@Body request: CancelAuthentMethodSelectionRequestDTO): WaaSResult<AbstractStatusResponse>

    /**
     * consent and consentReject send the same ConsentRequest, and only the path decides whether it
     * is an accept or a reject.
     */
    @POST("dipp/api/mobile-auth/consent")
    suspend fun consent(@Body request: ConsentRequest): WaaSResult<AbstractStatusResponse>

    @POST("dipp/api/mobile-auth/consent/reject")
    suspend fun consentReject(@Body request: ConsentRequest): WaaSResult<AbstractStatusResponse>

    @GET("dipp/api/v1/waas/user-registration/terms-and-conditions/fetch")
    suspend fun getAcceptedTermsAndConditions(): WaaSResult<TermsAndConditionsDTO>

    @HTTP(method = "DELETE", path = "dipp/api/v1/waas/user-registration/terms-and-conditions/revoke", hasBody = true)
    suspend fun revokeTermsAndConditionsConsent(@Body body: RevokeTermsAndConditionsConsentRequest): WaaSResult<Unit>

    @POST("dipp/api/v1/waas/user-registration/permanent")
    suspend fun verifyOTP(@Body verifyOTPRequest: VerifyOTPRequestDTO): WaaSResult<AbstractStatusResponse>

    @POST("dipp/api/v1/waas/user-registration/otps/resend")
    suspend fun requestOTP(@Body requestOTPRequestDTO: RequestOTPRequestDTO): WaaSResult<Unit>

    @POST("dipp/api/v1/waas/user-registration/temporary")
    suspend fun register(@Body registerRequest: RegisterRequest): WaaSResult<AbstractStatusResponse>

    @GET
    suspend fun migrateUser(@Url url: String): WaaSResult<AbstractStatusResponse>

    @POST("/dipp/api/oauth/logout")
    suspend fun logout(): WaaSResult<Unit>

    @POST("dipp/api/v1/waas/user-registration/terms-and-conditions")
    suspend fun termsConditions(@Body termsConditionsRequest: TermsConditionsRequest): WaaSResult<Unit>

    @POST("/dipp/api/v1/user/sso/key-exchange/init")
    suspend fun initializeKeyExchange(@Body request: SsoKeyExchangeInitRequest): WaaSResult<InitKeyExchangeDTO>

    @POST("/dipp/api/v1/user/sso/key-exchange")
    suspend fun rotateKey(@Body request: SsoKeyExchangeRequest): WaaSResult<Unit>

    @GET("dipp/api/v1/waas/accepted-consent")
    suspend fun getUserAcceptedConsents(): WaaSResult<List<ClientWithAcceptedConsentDTO>>

    /**
     * clientId is URL-encoded into its path segment, so reserved characters in it cannot add extra
     * path levels.
     */
    @GET("dipp/api/v1/waas/accepted-consent/{clientId}/details")
    suspend fun getDetailedAcceptedConsentData(@Path("clientId") clientId: String): WaaSResult<DetailedAcceptedConsentDataDTO>

    @DELETE("dipp/api/v1/waas/accepted-consent/{clientId}")
    suspend fun deleteAcceptedConsentData(@Path("clientId") clientId: String): WaaSResult<Unit>

    @GET("dipp/api/v1/users/auth-id")
    suspend fun getAuthId(): WaaSResult<AuthIdResponseDTO>

    @PUT("dipp/api/v1/health-insurance")
    suspend fun setInsuranceNumber(@Body insuranceNumberRequest: SetInsuranceNumberRequestDTO): WaaSResult<Unit>

    @GET("dipp/api/query/users/name")
    suspend fun getUserDisplayName(): WaaSResult<UserDisplayNameDTO>

    @POST("dipp/api/v1/authentication/otp/initialization")
    suspend fun requestAuthenticationOTP(@Body requestAuthenticationOTPRequestDTO: RequestAuthenticationOTPRequestDTO): WaaSResult<Unit>

    /**
     * Unlike requestAuthenticationOTP, which returns Unit, verification returns a response DTO.
     */
    @POST("dipp/api/v1/authentication/otp/verification")
    suspend fun verifyAuthenticationOTP(@Body verifyAuthenticationOTPRequestDTO: VerifyAuthenticationOTPRequestDTO): WaaSResult<VerifyAuthenticationOTPResponseDTO>

    /**
     * Guest login consent API V1.
     */
    @POST("/dipp/api/v1/waas/guest-auth/consent")
    suspend fun guestConsent(@Body request: GuestConsentRequest): WaaSResult<AbstractStatusResponse>

    /**
     * Guest login consent API V1 reject.
     */
    @POST("dipp/api/v1/waas/guest-auth/consent/reject")
    suspend fun guestConsentReject(@Body request: GuestConsentRequest): WaaSResult<AbstractStatusResponse>
}
