/*
 * Runs TAK registration or integrity checking and root detection, and turns every outcome into a
 * WaaSResult instead of letting exceptions escape. setUp moves to Dispatchers.Default and calls
 * setUpInternal. That method registers when the TAK is not registered and checks integrity
 * otherwise, and it retries once with reset and register for four return codes.
 * catchAndLogTakExceptions turns network TAK errors into ConnectivityException and all other TAK
 * errors into security exceptions. On success setUp saves the secret values and reports an
 * expiring licence as a Failure. Each catch rethrows CancellationException so coroutine
 * cancellation still propagates.
 */
package com.belbero.waas.core.ti.aok.security

import com.zalritor.tak.RootStatus
import com.zalritor.tak.TAK
import com.zalritor.tak.TakException
import com.zalritor.tak.TakReturnCode
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.security.SecretValueSaver
import com.belbero.waas.security.SecurityChecker
import com.belbero.waas.security.errorhandling.WaaSSecurityException
import com.belbero.waas.utils.errorhandling.ConnectivityException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SecurityCheckerImpl(
    private val tak: TAK,
    private val panel: SecurityChecker.Panel,
    private val secretValueSaver: SecretValueSaver
) : SecurityChecker {

    override suspend fun isDeviceRooted(): WaaSResult<Boolean> = withContext(Dispatchers.Default) {
        isDeviceRootedInternal()
    }

    override suspend fun setUp(): WaaSResult<Unit> = withContext(Dispatchers.Default) {
        val setUpResult = setUpInternal()
        // The inner block yields a WaaSResult, and this try wraps it again, so flatten at the end
        // collapses it. Example: set-up gives Success(REGISTERED) and saving succeeds, so the
        // result is Success(Success(Unit)), which flattens to Success(Unit).
        val result: WaaSResult<WaaSResult<Unit>> = try {
            // The secret values are only saved once the TAK set-up succeeded
            val saveResult: WaaSResult<Unit> = when (setUpResult) {
                is Success -> try {
                    secretValueSaver.saveClientIdAndAusweisFingerprint()
                    // A licence about to expire is reported to the caller, which only warns of it.
                    if (setUpResult.data == SecurityChecker.Result.LICENSE_IS_ABOUT_EXPIRE) {
                        // Saving has already run at this point, so the values are stored even
                        // though the caller gets a Failure.
                        Failure(WaaSSecurityException.LicenseExpiry.AboutToExpired)
                    } else {
                        Success(Unit)
                    }
                } catch (e: WaaSException) {
                    Failure(e)
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    Failure(WaaSGeneralException(e))
                }

                is Failure -> Failure(setUpResult.error)
            }
            Success(saveResult)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        result.flatten()
    }

    internal fun isDeviceRootedInternal(): WaaSResult<Boolean> = try {
        // When enableRootDetection is false, && stops early, getRootStatus is never called, and
        // the result is Success(false).
        Success(panel.enableRootDetection && tak.getRootStatus() == RootStatus.ROOTED)
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }

    /**
     * Returns the Result from register or checkIntegrity, or the mapped failure.
     */
    internal fun setUpInternal(): WaaSResult<SecurityChecker.Result> = catchAndLogTakExceptions {
        try {
            if (!tak.isRegistered()) {
                register()
            } else {
                checkIntegrity()
            }
        } catch (e: TakException) {
            // This inner catch runs before catchAndLogTakExceptions sees the exception, so
            // retryable codes never reach the mapping there.
            LocalLogger.d("TAK Exception: ${e.reason.name}")
            // Only these errors are handled by resetting the TAK and registering again
            if (e.reason !in arrayOf(
                    TakReturnCode.CLIENT_CERTIFICATE_EXPIRED,
                    TakReturnCode.ALREADY_REGISTERED,
                    TakReturnCode.GENERAL_ERROR,
                    TakReturnCode.INVALID_SERVER_RESPONSE
                )
            ) {
                // Any other code goes on to catchAndLogTakExceptions for mapping.
                throw e
            }
            tak.reset()
            // The retry runs only once. If this register throws, the exception is not caught here
            // and is mapped by catchAndLogTakExceptions. For example, INVALID_SERVER_RESPONSE on
            // the retry becomes ConnectivityException.
            register()
        }
    }

    @Throws(TakException::class)
    private fun checkIntegrity(): SecurityChecker.Result =
        if (tak.checkIntegrity(null).isLicenseAboutToExpire) {
            SecurityChecker.Result.LICENSE_IS_ABOUT_EXPIRE
        } else {
            SecurityChecker.Result.REGISTERED
        }

    @Throws(TakException::class)
    private fun register(): SecurityChecker.Result =
        if (tak.register(null).isLicenseAboutToExpire) {
            SecurityChecker.Result.LICENSE_IS_ABOUT_EXPIRE
        } else {
            SecurityChecker.Result.REGISTERED
        }

    /**
     * Unlike setUp, this runs on the caller's context. Because the expected type is
     * WaaSResult<Unit>, T is Unit and the Result from register is dropped.
     */
    override suspend fun reset(): WaaSResult<Unit> = catchAndLogTakExceptions {
        tak.reset()
        register()
    }

    internal fun <T> catchAndLogTakExceptions(f: () -> T): WaaSResult<T> = try {
        val value = try {
            f()
        } catch (e: TakException) {
            // Network related TAK errors become connectivity errors, all others security errors
            when (e.reason) {
                // Because these three codes are handled here, the Network branches in
                // asSecurityException are never reached from this class.
                TakReturnCode.NETWORK_ERROR,
                TakReturnCode.NETWORK_TIMEOUT,
                TakReturnCode.INVALID_SERVER_RESPONSE -> throw ConnectivityException

                else -> throw e.asSecurityException()
            }
        }
        // Any exception thrown above, including ConnectivityException and the mapped security
        // exception, is caught by the outer handlers below and returned as a Failure.
        Success(value)
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }
}
