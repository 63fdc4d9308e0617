/*
 * Finishes a login that still needs a second factor. It logs in with the pending session, stores
 * the returned tokens, enrols the device in two-factor auth and, when the settings feature is
 * rolled out, syncs the biometric flag. It then caches an auth id, rebuilds the credentials and
 * rechecks the account status. Each step is a WaaSResult stage built inside catchingFlat, and each
 * stage does work only when the previous stage succeeded, so the first Failure is handed on
 * unchanged to the returned result. Tokens are stored before any two-factor call is made.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthService
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.TwoFactorEnrollmentResult
import com.belbero.waas.twofa.biometric.BiometricFeatureState
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.restapi.TokenUpdater
import java.util.concurrent.CancellationException
import kotlin.KotlinNullPointerException

internal class EnrollmentRequiredHandlerImpl(
    private val authService: AuthService,
    private val tokenUpdater: TokenUpdater,
    private val twoFactorController: TwoFactorController,
    private val accountStatusChecker: AccountStatusChecker,
    private val fetchingAndCachingAuthIdHandler: FetchingAndCachingAuthIdHandler,
) : EnrollmentRequiredHandler {

    /**
     * Returns the rechecked status paired with the rebuilt credentials; exceptions thrown inside
     * the stages become Failures, but coroutine cancellation still propagates.
     */
    override suspend fun handle(
        status: AccountStatus.Prerequisites.NFARequired,
        authCredentials: AuthCredentials
    ): WaaSResult<EnrollmentResult> {
        // This call sits outside catchingFlat, so an exception thrown by login leaves handle
        // instead of becoming a Failure.
        val loginResult = authService.login(status.loginSession)

        // The safe cast turns a successful login whose status is not Authorized into
        // Success(null), which the next stage rejects.
        val loggedInStatus: WaaSResult<AccountStatus.Authorized?> = catchingFlat {
            when (loginResult) {
                is Success -> Success(loginResult.data as? AccountStatus.Authorized)
                is Failure -> loginResult
            }
        }

        val authorizedStatus: WaaSResult<AccountStatus.Authorized> = catchingFlat {
            when (loggedInStatus) {
                is Success -> {
                    val authorized = loggedInStatus.data
                    // Null here means login succeeded with some other status; it is reported as a
                    // Failure wrapping KotlinNullPointerException.
                    if (authorized == null) {
                        Failure(WaaSGeneralException(KotlinNullPointerException("Required Status to be Authorized but was not")))
                    } else {
                        Success(authorized)
                    }
                }
                is Failure -> loggedInStatus
            }
        }

        val authorizedResult: WaaSResult<AccountStatus.Authorized> = catchingFlat {
            when (authorizedStatus) {
                is Success -> {
                    val authorized = authorizedStatus.data
                    // The access token is written before the refresh token, so if the second
                    // update throws, the access token is already replaced while this stage becomes
                    // a Failure.
                    tokenUpdater.updateAccessToken(authorized.accessToken)
                    tokenUpdater.updateRefreshToken(authorized.refreshToken)
                    authorizedStatus.just(authorized)
                }
                is Failure -> authorizedStatus
            }
        }

        val credentialsResult: WaaSResult<AuthCredentials> = catchingFlat {
            when (authorizedResult) {
                is Success -> {
                    val authorized = authorizedResult.data
                    // One connection is opened per call and reused for enrolment, the
                    // feature-state check and the biometric sync.
                    val connection = twoFactorController.connect()
                    val fenbeVexIdResult = connection.start2FAEnrolment().toWaaSResult()

                    val enrolledFenbeVexId: WaaSResult<String> = catchingFlat {
                        when (fenbeVexIdResult) {
                            is Success -> {
                                val fenbeVexId = fenbeVexIdResult.data
                                val featureStateResult: WaaSResult<BiometricFeatureState> =
                                    connection.getBiometricFeatureState()
                                catchingFlat<String> {
                                    when (featureStateResult) {
                                        is Success -> if (!featureStateResult.data.isSettingsFeatureRolledOut) {
                                            featureStateResult.just(fenbeVexId)
                                        } else {
                                            val biometricResult = sendBiometricEnrolmentState(connection)
                                            catchingFlat<String> {
                                                when (biometricResult) {
                                                    is Success -> Success(fenbeVexId)
                                                    is Failure -> biometricResult
                                                }
                                            }
                                        }
                                        is Failure -> featureStateResult
                                    }
                                }
                            }
                            is Failure -> fenbeVexIdResult
                        }
                    }

                    val authIdCached: WaaSResult<String> = catchingFlat {
                        when (enrolledFenbeVexId) {
                            is Success -> {
                                val fenbeVexId = enrolledFenbeVexId.data
                                // Only the success of this call matters; its value is dropped and
                                // the fenbeVexId from enrolment is carried on.
                                val authIdResult = fetchingAndCachingAuthIdHandler.execute()
                                catchingFlat<String> {
                                    when (authIdResult) {
                                        is Success -> Success(fenbeVexId)
                                        is Failure -> authIdResult
                                    }
                                }
                            }
                            is Failure -> enrolledFenbeVexId
                        }
                    }

                    // Only loginSession and fenbeVexId are replaced; every other field is copied
                    // from the credentials passed in.
                    val updatedCredentials: WaaSResult<AuthCredentials> = catchingFlat {
                        when (authIdCached) {
                            is Success -> Success(
                                authCredentials.copy(
                                    loginSession = authorized.loginSession,
                                    fenbeVexId = authIdCached.data,
                                )
                            )
                            is Failure -> authIdCached
                        }
                    }

                    // A Success is passed through, while a Failure goes through just with the
                    // original authCredentials instead of being returned directly.
                    catchingFlat<AuthCredentials> {
                        when (updatedCredentials) {
                            is Success -> updatedCredentials
                            is Failure -> updatedCredentials.just(authCredentials)
                        }
                    }
                }
                is Failure -> authorizedResult
            }
        }

        return catchingFlat {
            when (credentialsResult) {
                is Success -> {
                    val credentials = credentialsResult.data
                    // The status check uses the rebuilt credentials, so it sees the new login
                    // session and fenbeVexId.
                    val statusResult = accountStatusChecker.checkStatus(credentials)
                    catchingFlat<EnrollmentResult> {
                        // The result pairs the new status with exactly the credentials that were
                        // checked, so callers can keep using them.
                        when (statusResult) {
                            is Success -> Success(EnrollmentResult(statusResult.data, credentials))
                            is Failure -> statusResult
                        }
                    }
                }
                is Failure -> credentialsResult
            }
        }
    }

    /**
     * Forwards the FenbeVex biometric enrolment flag to the partner setting. A failed check skips
     * the setter call.
     */
    private suspend fun sendBiometricEnrolmentState(
        twoFactorConnection: TwoFactorController.Connection
    ): WaaSResult<Unit> {
        // The enrolment flag read from FenbeVex is passed as is to the partner setter, and the
        // setter's own result becomes the result of this method.
        val enrolledResult = twoFactorConnection.checkFenbeVexBiometricEnrolled()
        return catchingFlat {
            when (enrolledResult) {
                is Success -> twoFactorConnection.setPartnerBiometricsEnabled(enrolledResult.data)
                is Failure -> enrolledResult
            }
        }
    }

    /**
     * Maps the enrolment outcome onto WaaSResult: Enrolled yields its fenbeVexId and Failed yields
     * its cause as a Failure.
     */
    private fun TwoFactorEnrollmentResult.toWaaSResult(): WaaSResult<String> =
        when (this) {
            is TwoFactorEnrollmentResult.Enrolled -> Success(fenbeVexId)
            is TwoFactorEnrollmentResult.Failed -> Failure(cause)
        }

    // Runs the block and turns any thrown exception into a Failure; cancellation is rethrown.
    private inline fun <T> catchingFlat(block: () -> WaaSResult<T>): WaaSResult<T> {
        // Being inline lets the blocks call suspend functions; the block's own result is nested in
        // Success and flattened below into one level.
        val wrapped: WaaSResult<WaaSResult<T>> = try {
            Success(block())
        } catch (e: WaaSException) {
            // A WaaSException is kept as it is, while any other Throwable is wrapped in
            // WaaSGeneralException.
            Failure(e)
        } catch (e: Throwable) {
            // Rethrowing keeps coroutine cancellation from being swallowed into an ordinary
            // Failure.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return wrapped.flatten()
    }
}
