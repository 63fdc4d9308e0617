/*
 * Wraps the single shared FenbeVexServiceManager behind the FenbeVexManager interface. It turns
 * the service's callback operations into suspend functions and its exceptions into WaaSResult
 * values. Construction creates the service and loads translation and style JSON, so a rejected
 * JSON file makes the constructor throw. Lifecycle calls (pause, resume, destroy) and clearData
 * forward to the service, then send an INFO message to the remote logger on a background
 * coroutine. Initialization, enrollment, password change and biometric enabling each suspend until
 * the service reports a result, which is then mapped onto SUCCESS, FAILED or CANCELLED.
 */
package com.belbero.waas.twofa.fenbevex

import android.content.Context
import com.fenbevex.sobsa.core.callbacks.ChangePasswordResultCallback
import com.fenbevex.sobsa.core.callbacks.EnableBiometricsResultCallback
import com.fenbevex.sobsa.core.callbacks.EnrollmentResultCallback
import com.fenbevex.sobsa.core.callbacks.InitModuleResultCallback
import com.fenbevex.sobsa.utils.FenbeVexServiceManager
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import java.math.BigInteger
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FenbeVexManagerImpl(
    private val context: Context,
    private val fenbeVexTranslations: FenbeVexTranslations,
    private val fenbeVexStyles: FenbeVexStyles,
    private val remoteLogger: RemoteLogger
) : FenbeVexManager {

    /**
     * The class name used as a value is the object itself, so every instance of this class drives
     * the same service state, and destroy or clearData here affects any other holder of it.
     */
    private val instance: FenbeVexServiceManager = FenbeVexServiceManager

    /**
     * Used only to gate the one-time remote log in resume.
     */
    private var resumeCounter: Int = 0

    init {
        LocalLogger.d("FenbeVexManager - SDK created")
        // Create runs first so that the translation and style setters called next act on a created
        // service.
        instance.create(context, true)
        // Any IllegalStateException thrown by applyTextAndStyles escapes the constructor, so no
        // manager is built when either JSON is rejected.
        applyTextAndStyles()
    }

    /**
     * These three properties are not cached; each access reads the current value from the service.
     */
    override val numericFenbeVexId: BigInteger
        get() = instance.fenbeVexIdNumeric

    override val fenbeVexId: String
        get() = instance.fenbeVexId

    override val puk: String
        get() = instance.puk

    private fun applyTextAndStyles() {
        // The lookup is chained: the current language picks a file name, and that file name picks
        // the JSON text passed to the service.
        val translations: String =
            fenbeVexTranslations.getJson(fenbeVexTranslations.getFileName(fenbeVexTranslations.getLanguage()))
        val translationSet: Boolean = instance.setTranslationJson(translations)
        if (!translationSet) {
            LocalLogger.e("Translation was not set. Check JSON file")
            // The full JSON text is placed in the exception message so that the rejected content
            // can be seen.
            throw IllegalStateException("Could not set translation file \n$translations")
        }

        // Unlike translations, the style file name does not depend on the language.
        val styles: String = fenbeVexStyles.getJson(fenbeVexStyles.getFileName())
        val styleSet: Boolean = instance.setStyleGuideJson(styles)
        if (!styleSet) {
            LocalLogger.e("Style was not set. Check JSON file")
            throw IllegalStateException("Could not set style file \n$styles")
        }
    }

    override fun destroy() {
        instance.destroy()
        LocalLogger.d("FenbeVexManager - SDK destroy")
        logFenbeVexEvent("FenbeVexManager - FenbeVex SDK destroyed")
    }

    override fun pause() {
        instance.pause()
        LocalLogger.d("FenbeVexManager - SDK pause")
        logFenbeVexEvent("FenbeVexManager - FenbeVex SDK paused")
    }

    override fun resume() {
        // Uses the context captured at construction, not one supplied by the caller.
        instance.resume(context)
        LocalLogger.d("FenbeVexManager - SDK resume")

        // just log once
        if (resumeCounter == 0) {
            logFenbeVexEvent("FenbeVexManager - FenbeVex SDK resumed with SID: $fenbeVexId")
            // The counter is never reset, so only the first resume of this instance sends the
            // FenbeVex ID to the remote log.
            resumeCounter++
        }
    }

    override fun validLocalFenbeVexDataExists(): Boolean = instance.validLocalFenbeVexDataExists()

    override fun checkBiometricEnrolled(): WaaSResult<Boolean> =
        try {
            // A WaaSException is passed through unchanged, and any other throwable is wrapped in
            // WaaSGeneralException. CancellationException is rethrown so coroutine cancellation is
            // not turned into a Failure.
            Success(instance.isBiometricEnrolled())
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

    /**
     * Returns whatever setUserConsentForPush returns, unchanged.
     */
    override fun fcmConsentGranted(granted: Boolean) = instance.setUserConsentForPush(granted)

    override suspend fun initialize2FA(): FenbeVexManager.Status =
        when (initFenbeVexId()) {
            InitModuleResultCallback.Result.SUCCESS -> FenbeVexManager.Status.SUCCESS
            InitModuleResultCallback.Result.FAILED -> FenbeVexManager.Status.FAILED
            InitModuleResultCallback.Result.CANCELED -> FenbeVexManager.Status.CANCELLED
            InitModuleResultCallback.Result.ALREADY_INITIALIZED -> FenbeVexManager.Status.FAILED
        }

    /**
     * The isActive guard drops a result that arrives after the caller was cancelled, since
     * resuming a finished continuation throws. Cancelling only ends the wait, because nothing is
     * registered to stop the service's request.
     */
    suspend fun initFenbeVexId(): InitModuleResultCallback.Result = suspendCancellableCoroutine { continuation ->
        instance.initFenbeVexID(false, object : InitModuleResultCallback {
            override fun onInitModuleResult(result: InitModuleResultCallback.Result) {
                if (continuation.isActive) {
                    continuation.resume(result)
                }
            }
        })
    }

    override suspend fun setEnrollment(): FenbeVexManager.Status =
        when (enroll()) {
            EnrollmentResultCallback.Result.SUCCESS -> FenbeVexManager.Status.SUCCESS
            EnrollmentResultCallback.Result.FAILED -> FenbeVexManager.Status.FAILED
            EnrollmentResultCallback.Result.MODULE_NOT_INITIALIZED -> FenbeVexManager.Status.FAILED
        }

    /**
     * Enrollment mode is switched on together with the callback and switched off again on either
     * path, the first result or cancellation, so the service does not keep this callback after the
     * wait ends.
     */
    private suspend fun enroll(): EnrollmentResultCallback.Result = suspendCancellableCoroutine { continuation ->
        with(instance) {
            setEnrollmentState(true, object : EnrollmentResultCallback {
                override fun onEnrollmentResult(result: EnrollmentResultCallback.Result) {
                    setEnrollmentState(false, null)
                    if (continuation.isActive) {
                        continuation.resume(result)
                    }
                }
            })
            continuation.invokeOnCancellation {
                setEnrollmentState(false, null)
            }
        }
    }

    /**
     * BLOCKED and MODULE_NOT_INITIALIZED both collapse into FAILED, and only CANCELED becomes
     * CANCELLED.
     */
    override suspend fun changePassword(): FenbeVexManager.Status = suspendCancellableCoroutine { continuation ->
        instance.changePassword(object : ChangePasswordResultCallback {
            override fun onChangePasswordResult(result: ChangePasswordResultCallback.Result) {
                when (result) {
                    ChangePasswordResultCallback.Result.SUCCESS -> continuation.resume(FenbeVexManager.Status.SUCCESS)
                    ChangePasswordResultCallback.Result.FAILED -> continuation.resume(FenbeVexManager.Status.FAILED)
                    ChangePasswordResultCallback.Result.BLOCKED -> continuation.resume(FenbeVexManager.Status.FAILED)
                    ChangePasswordResultCallback.Result.CANCELED -> continuation.resume(FenbeVexManager.Status.CANCELLED)
                    ChangePasswordResultCallback.Result.MODULE_NOT_INITIALIZED -> continuation.resume(FenbeVexManager.Status.FAILED)
                }
            }
        })
    }

    override suspend fun changeBiometricSettings(enable: Boolean): WaaSResult<FenbeVexManager.Status> {
        // Enabling waits on a service callback, while disabling returns at once.
        return if (enable) enableBiometrics() else disableBiometrics()
    }

    private suspend fun enableBiometrics(): WaaSResult<FenbeVexManager.Status> =
        try {
            // ALREADY_ENROLLED counts as SUCCESS. Missing hardware, missing device setup, BLOCKED
            // and MODULE_NOT_INITIALIZED all become FAILED.
            val status: FenbeVexManager.Status = suspendCancellableCoroutine { continuation ->
                instance.enableBiometrics(object : EnableBiometricsResultCallback {
                    override fun onEnableBiometricsResult(result: EnableBiometricsResultCallback.Result) {
                        when (result) {
                            EnableBiometricsResultCallback.Result.SUCCESS -> continuation.resume(FenbeVexManager.Status.SUCCESS)
                            EnableBiometricsResultCallback.Result.ALREADY_ENROLLED -> continuation.resume(FenbeVexManager.Status.SUCCESS)
                            EnableBiometricsResultCallback.Result.FAILED -> continuation.resume(FenbeVexManager.Status.FAILED)
                            EnableBiometricsResultCallback.Result.NO_BIOMETRICS_HARDWARE_ON_DEVICE -> continuation.resume(FenbeVexManager.Status.FAILED)
                            EnableBiometricsResultCallback.Result.NO_BIOMETRICS_SETUP_ON_DEVICE -> continuation.resume(FenbeVexManager.Status.FAILED)
                            EnableBiometricsResultCallback.Result.BLOCKED -> continuation.resume(FenbeVexManager.Status.FAILED)
                            EnableBiometricsResultCallback.Result.CANCELED -> continuation.resume(FenbeVexManager.Status.CANCELLED)
                            EnableBiometricsResultCallback.Result.MODULE_NOT_INITIALIZED -> continuation.resume(FenbeVexManager.Status.FAILED)
                        }
                    }
                })
            }
            Success(status)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

    /**
     * Not a suspend function, because the disable call on the service returns without a callback.
     */
    private fun disableBiometrics(): WaaSResult<FenbeVexManager.Status> {
        val result: WaaSResult<Unit> = try {
            instance.disableBiometrics()
            Success(Unit)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // a failed disable is still reported as a successful result carrying FAILED
        return when (result) {
            is Success -> Success(FenbeVexManager.Status.SUCCESS)
            is Failure -> Success(FenbeVexManager.Status.FAILED)
        }
    }

    override fun clearData() {
        // The check comes first so that the remote log records whether any data was actually
        // removed.
        if (instance.validLocalFenbeVexDataExists()) {
            instance.removeLocalFenbeVexData()
            LocalLogger.d("FenbeVex - Cleared old data ")
            logFenbeVexEvent("FenbeVexManager: FenbeVex data exist: yes, Data removed: yes")
        } else {
            LocalLogger.d("FenbeVex - No old data exist")
            logFenbeVexEvent("FenbeVexManager: FenbeVex data exist: no, Data removed: no")
        }
    }

    override fun cancel() {
        // Only stops fingerprint identification, so a pending enrollment or password change is not
        // cancelled here.
        instance.cancelFingerprintIdentification()
    }

    override fun logFenbeVexEvent(message: String) {
        // A new scope is made on each call and tied to no lifecycle, so the caller returns at once
        // and the send runs on the IO dispatcher. A remote failure reaches only the local log and
        // never reaches the caller.
        CoroutineScope(Dispatchers.IO).launch {
            val result = remoteLogger.log(LogLevel.INFO, message)
            if (result is Failure) {
                LocalLogger.e(result.error)
            }
        }
    }
}
