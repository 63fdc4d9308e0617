/*
 * Declares the internal contract for account login, registration, OTP, session, SSO key and
 * terms-and-conditions calls. Every operation is a suspend function whose outcome comes back as a
 * WaaSResult, and many return an AccountStatus. A loginSession string runs through the login, OTP,
 * registration and authentication calls, though several of them take it as nullable.
 */
package com.belbero.waas.account

import com.belbero.waas.AuthentMethodOption
import com.belbero.waas.TermsAndConditionsRevoker
import com.belbero.waas.storage.ServiceProviderConfiguration
import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface AuthService {
    suspend fun login(loginSession: String): WaaSResult<AccountStatus>
    /**
     * Takes the email alongside the code, unlike verifyAuthenticationOTP, which takes only the
     * code.
     */
    suspend fun verifyOTP(loginSession: String, email: String, code: String): WaaSResult<AccountStatus>
    /**
     * All six arguments are non-null Strings; dateOfBirth is passed as text, not as a date type.
     */
    suspend fun register(
        loginSession: String,
        email: String,
        firstName: String,
        lastName: String,
        dateOfBirth: String,
        healthInsuranceNumber: String
    ): WaaSResult<AccountStatus>
    suspend fun setHealthInsuranceNumber(healthInsuranceNumber: String): WaaSResult<Unit>
    /**
     * Every argument is nullable, including loginSession, so a caller may leave out any document
     * version.
     */
    suspend fun termsConditions(
        loginSession: String?,
        privacyStatementVersion: String?,
        consentDataProcessingVersion: String?,
        termsOfUseVersion: String?
    ): WaaSResult<Unit>

    suspend fun requestOTP(loginSession: String, email: String): WaaSResult<Unit>

    /**
     * email, authentMethod and flowType default to null, so callers may pass only fenbeVexId and
     * loginSession.
     */
    suspend fun authenticate(
        fenbeVexId: String,
        loginSession: String?,
        email: String? = null,
        authentMethod: AuthentMethodOption? = null,
        flowType: AuthenticationFlowType? = null
    ): WaaSResult<AccountStatus>

    /**
     * Takes an authId where authenticate takes an email. The other parameters
     * match.
     */
    suspend fun authenticateV2(
        fenbeVexId: String,
        loginSession: String?,
        authId: String?,
        authentMethod: AuthentMethodOption? = null,
        flowType: AuthenticationFlowType? = null
    ): WaaSResult<AccountStatus>
    /**
     * verifyAuthenticationOTP below takes no loginSession, only the code, and yields a String on
     * success.
     */
    suspend fun requestAuthenticationOTP(loginSession: String): WaaSResult<Unit>
    suspend fun verifyAuthenticationOTP(code: String): WaaSResult<String>

    /**
     * Has the same parameter list and result type as checkDeviceBindingStatus; only fenbeVexId is
     * required.
     */
    suspend fun checkStatus(
        requestUrl: String?,
        email: String?,
        loginSession: String?,
        fenbeVexId: String,
        accessTokenBiometrics: String?
    ): WaaSResult<AccountStatus>

    /**
     * flowType defaults to null, so callers may pass only loginSession.
     */
    suspend fun cancelAuthFlow(
        loginSession: String,
        flowType: CancellationFlowType? = null
    ): WaaSResult<AccountStatus>

    suspend fun checkTwoFactorStatus(fenbeVexId: String, loginSession: String?): WaaSResult<AccountStatus>
    suspend fun getUserEmails(): WaaSResult<List<String>>
    suspend fun logout(): WaaSResult<Unit>

    suspend fun checkSessionActive(): WaaSResult<Unit>

    suspend fun initializeKeyExchange(ssoInstanceId: String, publicKey: String, expiresAt: String): WaaSResult<String>
    suspend fun rotateKey(signedSessionId: String, ssoInstanceId: String, publicKey: String, expiresAt: String): WaaSResult<Unit>
    /**
     * Accepts both email and authId as nullable, while signedSessionId and ssoInstanceId are
     * required.
     */
    suspend fun checkSsoAuthStatus(loginSession: String?, signedSessionId: String, ssoInstanceId: String, email: String?, authId: String?): WaaSResult<AccountStatus>
    suspend fun checkDeviceBindingStatus(
        requestUrl: String?,
        email: String?,
        loginSession: String?,
        fenbeVexId: String,
        accessTokenBiometrics: String?
    ): WaaSResult<AccountStatus>

    suspend fun getUserDisplayName(): WaaSResult<UserDisplayNameDTO>
    /**
     * Only consentDataProcessingVersion is nullable, in line with the optional
     * consentDataProcessing document in TermsAndConditionsDTO.convert.
     */
    suspend fun revokeTermsAndConditions(
        privacyStatementVersion: String,
        consentDataProcessingVersion: String?,
        termsOfUseVersion: String
    ): WaaSResult<Unit>

    suspend fun getAcceptedTermsAndConditions(): WaaSResult<TermsAndConditionsRevoker.AcceptedTermsAndConditionsToRevoke>
    suspend fun getServiceProviderConfiguration(clientId: String): WaaSResult<ServiceProviderConfiguration>
}
