/*
 * Adapts the account and authentication service onto the HTTP auth API. Each override builds a
 * request DTO from its arguments, calls the matching authApi endpoint and converts the response.
 * Responses that describe an account state go through ResponseToAccountStatusMapper. Other
 * responses are reduced to one field, converted by their own method, or returned unchanged. Every
 * conversion runs through the private mapCatching extension at the end of the file, so a throwing
 * converter yields a Failure instead of an exception, while coroutine cancellation still
 * propagates.
 */
package com.belbero.waas.account

import com.belbero.waas.AuthentMethodOption
import com.belbero.waas.TermsAndConditionsRevoker
import com.belbero.waas.storage.ServiceProviderConfiguration
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import java.util.concurrent.CancellationException

/**
 * The one responseMapper is shared by every method that returns AccountStatus, so a change to its
 * mapping changes the status, authenticate, login, register, OTP, SSO, two-factor and cancel flows
 * together.
 */
internal class AuthServiceImpl(
    private val responseMapper: ResponseToAccountStatusMapper,
    httpClient: HttpClient,
) : AuthService {

    /**
     * authApi is read from the client once, at construction; httpClient is a plain constructor
     * parameter and is not kept, so no later call reads httpClient.authApi again.
     */
    private val authApi = httpClient.authApi

    /**
     * requestUrl is sent as the oauth2Request field; null arguments are placed into StatusRequest
     * unchanged rather than checked here.
     */
    override suspend fun checkStatus(
        requestUrl: String?,
        email: String?,
        loginSession: String?,
        fenbeVexId: String,
        accessTokenBiometrics: String?
    ): WaaSResult<AccountStatus> =
        authApi
            .checkStatus(
                fenbeVexId = fenbeVexId,
                statusRequest =
                    StatusRequest(
                        loginSession = loginSession,
                        oauth2Request = requestUrl,
                        email = email,
                        accessTokenBiometrics = accessTokenBiometrics
                    )
            )
            .mapCatching { statusResponse -> responseMapper.map(statusResponse) }

    /**
     * Builds exactly the same StatusRequest as checkStatus but sends it to the device-binding
     * endpoint, so both builders must change together when StatusRequest changes.
     */
    override suspend fun checkDeviceBindingStatus(
        requestUrl: String?,
        email: String?,
        loginSession: String?,
        fenbeVexId: String,
        accessTokenBiometrics: String?
    ): WaaSResult<AccountStatus> =
        authApi
            .checkDeviceBindingStatus(
                fenbeVexId = fenbeVexId,
                statusRequest =
                    StatusRequest(
                        loginSession = loginSession,
                        oauth2Request = requestUrl,
                        email = email,
                        accessTokenBiometrics = accessTokenBiometrics
                    )
            )
            .mapCatching { statusResponse -> responseMapper.map(statusResponse) }

    /**
     * Identifies the user by authId and always sends email as null, the reverse of authenticate
     * below.
     */
    override suspend fun authenticateV2(
        fenbeVexId: String,
        loginSession: String?,
        authId: String?,
        authentMethod: AuthentMethodOption?,
        flowType: AuthenticationFlowType?
    ): WaaSResult<AccountStatus> =
        authApi
            .authenticateV2(
                fenbeVexId = fenbeVexId,
                AuthenticateRequest(
                    loginSession = loginSession,
                    email = null,
                    flowType = flowType,
                    authId = authId,
                    authentMethod = authentMethod?.let {
                        // from is only called for a non-null option; a null authentMethod leaves
                        // the DTO field null.
                        AuthentMethodOptionDTO.from(it)
                    },
                )
            )
            .mapCatching { statusResponse -> responseMapper.map(statusResponse) }

    /**
     * Identifies the user by email and always sends authId as null, the reverse of authenticateV2.
     */
    override suspend fun authenticate(
        fenbeVexId: String,
        loginSession: String?,
        email: String?,
        authentMethod: AuthentMethodOption?,
        flowType: AuthenticationFlowType?
    ): WaaSResult<AccountStatus> =
        authApi
            .authenticate(
                fenbeVexId = fenbeVexId,
                AuthenticateRequest(
                    loginSession = loginSession,
                    email = email,
                    flowType = flowType,
                    authId = null,
                    authentMethod = authentMethod?.let {
                        AuthentMethodOptionDTO.from(it)
                    }
                )
            )
            .mapCatching { statusResponse -> responseMapper.map(statusResponse) }

    /**
     * Only the login session is sent; the account state comes entirely from the mapped response.
     */
    override suspend fun login(loginSession: String): WaaSResult<AccountStatus> =
        authApi
            .login(
                LoginRequest(
                    loginSession = loginSession
                )
            )
            .mapCatching { statusResponse -> responseMapper.map(statusResponse) }

    /**
     * All registration fields are non-null strings and are forwarded as given; dateOfBirth is not
     * parsed or reformatted here.
     */
    override suspend fun register(
        loginSession: String,
        email: String,
        firstName: String,
        lastName: String,
        dateOfBirth: String,
        healthInsuranceNumber: String
    ): WaaSResult<AccountStatus> =
        authApi
            .register(
                RegisterRequest(
                    loginSession = loginSession,
                    email = email,
                    firstName = firstName,
                    lastName = lastName,
                    dateOfBirth = dateOfBirth,
                    healthInsuranceNumber = healthInsuranceNumber
                )
            )
            .mapCatching { statusResponse -> responseMapper.map(statusResponse) }

    /**
     * Only sessionId is kept from the key-exchange response; if reading it throws, mapCatching
     * turns that into a Failure.
     */
    override suspend fun initializeKeyExchange(
        ssoInstanceId: String,
        publicKey: String,
        expiresAt: String
    ): WaaSResult<String> =
        authApi
            .initializeKeyExchange(
                SsoKeyExchangeInitRequest(
                    ssoInstanceId = ssoInstanceId,
                    publicKey = publicKey,
                    expiresAt = expiresAt
                )
            )
            .mapCatching { it.sessionId }

    /**
     * The API result is returned as-is, with no mapCatching step, because there is no response
     * payload to convert.
     */
    override suspend fun rotateKey(
        signedSessionId: String,
        ssoInstanceId: String,
        publicKey: String,
        expiresAt: String
    ): WaaSResult<Unit> =
        authApi
            .rotateKey(
                SsoKeyExchangeRequest(
                    signedSessionId = signedSessionId,
                    ssoInstanceId = ssoInstanceId,
                    publicKey = publicKey,
                    expiresAt = expiresAt
                )
            )

    /**
     * The SSO status request carries both the signed session and the optional login session, email
     * and authId; the response is mapped like any other account status.
     */
    override suspend fun checkSsoAuthStatus(
        loginSession: String?,
        signedSessionId: String,
        ssoInstanceId: String,
        email: String?,
        authId: String?
    ): WaaSResult<AccountStatus> =
        authApi
            .checkSsoAuthStatus(
                SsoAuthRequest(
                    loginSession = loginSession,
                    signedSessionId = signedSessionId,
                    ssoInstanceId = ssoInstanceId,
                    email = email,
                    authId = authId
                )
            )
            .mapCatching { statusResponse -> responseMapper.map(statusResponse) }

    /**
     * Every version is nullable and forwarded unchanged, unlike revokeTermsAndConditions, which
     * requires the privacy and terms-of-use versions.
     */
    override suspend fun termsConditions(
        loginSession: String?,
        privacyStatementVersion: String?,
        consentDataProcessingVersion: String?,
        termsOfUseVersion: String?
    ): WaaSResult<Unit> =
        authApi
            .termsConditions(
                TermsConditionsRequest(
                    loginSession = loginSession,
                    privacyStatementVersion = privacyStatementVersion,
                    consentDataProcessingVersion = consentDataProcessingVersion,
                    termsOfUseVersion = termsOfUseVersion,
                )
            )

    /**
     * loginSession is passed positionally into TwoFactorStatusRequest, so the order of its
     * constructor parameters matters.
     */
    override suspend fun checkTwoFactorStatus(
        fenbeVexId: String,
        loginSession: String?,
    ): WaaSResult<AccountStatus> = authApi.checkTwoFactorStatus(
        fenbeVexId = fenbeVexId,
        twoFactorStatusRequest = TwoFactorStatusRequest(
            loginSession
        )
    ).mapCatching { statusResponse -> responseMapper.map(statusResponse) }

    override suspend fun getServiceProviderConfiguration(clientId: String): WaaSResult<ServiceProviderConfiguration> {
        // The conversion here is the response's own map(), not responseMapper; an exception thrown
        // inside it becomes a Failure.
        return authApi.getServiceProviderConfiguration(clientId).mapCatching {
            it.map()
        }
    }

    /**
     * Forwards the API result unchanged; there is no request body and no conversion.
     */
    override suspend fun checkSessionActive(): WaaSResult<Unit> =
        authApi.checkSessionActive()

    /**
     * The service-level name differs from the endpoint's, setInsuranceNumber; only the number is
     * sent.
     */
    override suspend fun setHealthInsuranceNumber(healthInsuranceNumber: String): WaaSResult<Unit> =
        authApi.setInsuranceNumber(
            SetInsuranceNumberRequestDTO(
                healthInsuranceNumber = healthInsuranceNumber
            )
        )

    override suspend fun getUserEmails(): WaaSResult<List<String>> =
        authApi.getUserEmails().mapCatching {
            // Each entry is reduced to its address in response order, so an empty response yields
            // an empty list and duplicate addresses are kept.
            it.map { userEmailDataDTO -> userEmailDataDTO.emailAddress }
        }

    override suspend fun logout(): WaaSResult<Unit> = authApi.logout()

    override suspend fun requestOTP(
        loginSession: String,
        email: String
    ): WaaSResult<Unit> {
        // Returns Unit on success; the code is checked later by verifyOTP using the same session
        // and email.
        return authApi.requestOTP(
            RequestOTPRequestDTO(
                loginSession = loginSession,
                email = email
            )
        )
    }

    override suspend fun verifyOTP(
        loginSession: String,
        email: String,
        code: String
    ): WaaSResult<AccountStatus> {
        // The session, email and code go out together, and a successful verification is mapped to
        // an account status.
        return authApi.verifyOTP(
            VerifyOTPRequestDTO(
                loginSession = loginSession,
                email = email,
                code = code
            )
        ).mapCatching { statusResponse -> responseMapper.map(statusResponse) }
    }

    override suspend fun getAcceptedTermsAndConditions(): WaaSResult<TermsAndConditionsRevoker.AcceptedTermsAndConditionsToRevoke> =
        authApi.getAcceptedTermsAndConditions().mapCatching {
            // convert() turns the DTO into the revoker's type; an exception it throws becomes a
            // Failure.
            it.convert()
        }

    /**
     * Here the privacy and terms-of-use versions are required, while the consent version may still
     * be null.
     */
    override suspend fun revokeTermsAndConditions(
        privacyStatementVersion: String,
        consentDataProcessingVersion: String?,
        termsOfUseVersion: String
    ): WaaSResult<Unit> =
        authApi.revokeTermsAndConditionsConsent(
            body = RevokeTermsAndConditionsConsentRequest(
                privacyStatementVersion = privacyStatementVersion,
                consentDataProcessingVersion = consentDataProcessingVersion,
                termsOfUseVersion = termsOfUseVersion,
            )
        )

    /**
     * The service-level cancel is sent to the cancelAuthentMethodSelection endpoint; flowType may
     * be null and is forwarded as-is.
     */
    override suspend fun cancelAuthFlow(loginSession: String, flowType: CancellationFlowType?): WaaSResult<AccountStatus> =
        authApi
            .cancelAuthentMethodSelection(
                CancelAuthentMethodSelectionRequestDTO(loginSession = loginSession, flowType = flowType)
            )
            .mapCatching { statusResponse -> responseMapper.map(statusResponse) }

    /**
     * Starts an authentication OTP for the session; the code is later verified without passing
     * that session again.
     */
    override suspend fun requestAuthenticationOTP(loginSession: String): WaaSResult<Unit> =
        authApi
            .requestAuthenticationOTP(
                RequestAuthenticationOTPRequestDTO(loginSession)
            )

    override suspend fun verifyAuthenticationOTP(code: String): WaaSResult<String> =
        authApi
            .verifyAuthenticationOTP(
                VerifyAuthenticationOTPRequestDTO(code)
            ).mapCatching {
                // Only the result string of the verification response is returned.
                it.result
            }

    /**
     * The DTO is returned directly, with no conversion.
     */
    override suspend fun getUserDisplayName(): WaaSResult<UserDisplayNameDTO> {
        return authApi.getUserDisplayName()
    }
}

// Maps the success value; exceptions thrown by the transform become a Failure,
// while coroutine cancellation is rethrown.
private inline fun <T, R> WaaSResult<T>.mapCatching(transform: (T) -> R): WaaSResult<R> =
    try {
        // The outer Success nests the when's result one level deeper, so an existing Failure
        // passes through as the same object, and the trailing flatten brings the type back to
        // WaaSResult<R>.
        Success(
            when (this) {
                is Success -> Success(transform(data))
                is Failure -> this
            }
        )
    } catch (e: WaaSException) {
        // A WaaSException thrown by the transform becomes the failure as-is, without being wrapped
        // again.
        Failure(e)
    } catch (e: Throwable) {
        // Cancellation must escape so that the calling coroutine actually stops; catching it would
        // report a cancelled call as an ordinary failure.
        if (e is CancellationException) {
            throw e
        }
        // Every other Throwable, Errors included, is wrapped in WaaSGeneralException.
        Failure(WaaSGeneralException(e))
    }.flatten()
