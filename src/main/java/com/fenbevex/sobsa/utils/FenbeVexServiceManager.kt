package com.fenbevex.sobsa.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.os.Message
import android.provider.Settings
import androidx.biometric.BiometricManager
import com.fenbevex.sobsa.AuthCallbackHandler
import com.fenbevex.sobsa.AuthenticationType
import com.fenbevex.sobsa.Authenticator
import com.fenbevex.sobsa.DeviceId
import com.fenbevex.sobsa.FileUtils
import com.fenbevex.sobsa.InitResultListener
import com.fenbevex.sobsa.KeyNames
import com.fenbevex.sobsa.LibraryNames
import com.fenbevex.sobsa.Payload
import com.fenbevex.sobsa.PinCallback
import com.fenbevex.sobsa.Prefs
import com.fenbevex.sobsa.ResultHandler
import com.fenbevex.sobsa.SecureRandomHolder
import com.fenbevex.sobsa.app.views.ChangePinActivity
import com.fenbevex.sobsa.app.views.EnableBiometricsActivity
import com.fenbevex.sobsa.core.callbacks.ChangePasswordResultCallback
import com.fenbevex.sobsa.core.callbacks.EnableBiometricsResultCallback
import com.fenbevex.sobsa.core.callbacks.EnrollmentResultCallback
import com.fenbevex.sobsa.core.callbacks.InitModuleResultCallback
import java.math.BigInteger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONException
import org.json.JSONObject

/**
 * The library's entry: one shared object that the host app and the library's own screens, tasks
 * and push service reach (Java through INSTANCE). It holds the translations and styles, the
 * device's identity files and the biometric settings; enrollment, PIN change, pause, resume and
 * clearing go through the library's server session ([session]).
 */
@SuppressLint("StaticFieldLeak")
object FenbeVexServiceManager {
    private const val PUK_LENGTH = 10

    lateinit var context: Context
    private var fcmEnabled: Boolean = false
    private var active: Boolean = false
    private var translations: JSONObject = JSONObject()
    private var styles: JSONObject = JSONObject()
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    var activateFingerprintCallback: EnableBiometricsResultCallback? = null
    var changePasswordCallback: ChangePasswordResultCallback? = null
    private var currentPin: String? = null
    lateinit var session: AuthCallbackHandler
    var authenticator: Authenticator? = null
    var currentTransactionsAuthenticationType: AuthenticationType = AuthenticationType.PIN

    fun create(context: Context, fcmEnabled: Boolean) {
        this.context = context.applicationContext ?: context
        this.fcmEnabled = fcmEnabled
        // One server session per application context.
        if (!this::session.isInitialized || session.context != this.context) {
            session = AuthCallbackHandler(this.context, fcmEnabled)
        }
    }

    fun setTranslationJson(json: String): Boolean = parse(json)?.let { translations = it } != null

    fun setStyleGuideJson(json: String): Boolean = parse(json)?.let { styles = it } != null

    private fun parse(json: String): JSONObject? =
        try {
            JSONObject(json)
        } catch (e: JSONException) {
            null
        }

    /** The translated text under [key], or the key itself when the translations lack it. */
    fun translation(key: String): String = translations.optString(key, key)

    fun styleExistsForComponent(component: String, attribute: String): Boolean =
        styles.optJSONObject(component)?.has(attribute) == true

    fun styleColorForComponent(component: String, attribute: String): Int =
        Color.parseColor(styles.getJSONObject(component).getString(attribute))

    val androidID: String
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    val fenbeVexId: String
        get() = readFile(LibraryNames.DEVICE_FILE)

    val fenbeVexIdNumeric: BigInteger
        get() = BigInteger(fenbeVexId)

    val puk: String
        get() = readFile(LibraryNames.PUK_FILE)

    private fun readFile(name: String): String = context.openFileInput(name).use { String(it.readBytes()) }

    private fun writeFile(name: String, text: String) =
        context.openFileOutput(name, Context.MODE_PRIVATE).use { it.write(text.toByteArray()) }

    fun validLocalFenbeVexDataExists(): Boolean =
        FileUtils.fileExists(context, LibraryNames.DEVICE_FILE) && FileUtils.fileExists(context, LibraryNames.PUK_FILE)

    /**
     * Creates the device's identity (its FenbeVex ID from the device fingerprint, and a PUK), then
     * the session's key material under the PUK, and reports to [callback]. Existing data is kept
     * and reported as ALREADY_INITIALIZED unless [reinitialize] is set.
     */
    fun initFenbeVexID(reinitialize: Boolean, callback: InitModuleResultCallback) {
        val listener = InitResultListener(callback)
        if (!reinitialize && validLocalFenbeVexDataExists()) {
            listener.onError(Exception(InitModuleResultCallback.Result.ALREADY_INITIALIZED.toString()))
            return
        }
        val handler = ResultHandler(listener, Looper.getMainLooper())
        executor.submit {
            try {
                writeFile(LibraryNames.DEVICE_FILE, DeviceId.deviceIdNumber())
                val random = SecureRandomHolder.INSTANCE.random
                writeFile(LibraryNames.PUK_FILE, (1..PUK_LENGTH).joinToString("") { random.nextInt(10).toString() })
                session.startCapture(puk, reinitialize, listener)
            } catch (e: Exception) {
                handler.sendMessage(Message.obtain(handler, 0, Payload.FAILURE))
            }
        }
    }

    /**
     * While [enrolling], the enrollment's result goes to [callback]; without the session's key
     * material it is told at once that the module is not initialized.
     */
    fun setEnrollmentState(enrolling: Boolean, callback: EnrollmentResultCallback?) {
        session.setEnrollmentCallback(enrolling, callback)
    }

    /** Opens the library's PIN change, which reports to [callback]. */
    fun changePassword(callback: ChangePasswordResultCallback) {
        if (!validLocalFenbeVexDataExists()) {
            callback.onChangePasswordResult(ChangePasswordResultCallback.Result.MODULE_NOT_INITIALIZED)
            return
        }
        changePasswordCallback = callback
        context.startActivity(
            Intent(context, ChangePinActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** The PIN change screen's first step: the server checks the current [pin]; [screen] hears its answer. */
    fun servicePerformPinCheck(pin: String, screen: PinCallback) {
        currentPin = pin
        session.pendingCallback = screen
        session.startVerification(pin)
    }

    /**
     * The PIN change screen's last step: the server checks the current PIN again, and on its answer
     * the session's key material is sealed under [newPin]; [screen] hears the outcome.
     */
    fun servicePerformPinChange(newPin: String, screen: PinCallback) {
        session.changePinCallback = screen
        session.pendingData = currentPin
        session.pendingAlias = newPin
        session.startVerification(currentPin)
    }

    /** Opens the library's biometric enrollment, which reports to [callback]. */
    fun enableBiometrics(callback: EnableBiometricsResultCallback) {
        activateFingerprintCallback = callback
        context.startActivity(
            Intent(context, EnableBiometricsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun disableBiometrics() {
        Prefs.setEnabled(context, false)
    }

    fun isBiometricEnrolled(): Boolean = Prefs.getPrefs(context).getBoolean(LibraryNames.KEY_ENABLED, false)

    private fun biometricStatus(): Int =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)

    fun isBiometricAvailable(): Boolean {
        val status = biometricStatus()
        return status != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE &&
            status != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE &&
            status != BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED
    }

    fun isBiometricUsable(): Boolean = biometricStatus() == BiometricManager.BIOMETRIC_SUCCESS

    fun supportsBiometricOrFingerprint(): Boolean =
        context.packageManager.hasSystemFeature(KeyNames.REQUIRED_FEATURE)

    fun setUserConsentForPush(granted: Boolean) {
        Prefs.getPrefs(context).edit().putBoolean(KeyNames.PREF_PUSH_ENABLED, granted).apply()
    }

    fun cancelFingerprintIdentification() {
        authenticator?.cancel()
    }

    fun isActive(): Boolean = active

    fun pause() {
        active = false
    }

    fun resume(context: Context) {
        create(context, fcmEnabled)
        active = true
    }

    /** Ends the server session and clears its files, keys and settings. */
    fun removeLocalFenbeVexData() {
        session.shutdown()
    }

    fun destroy() {
        active = false
        activateFingerprintCallback = null
        changePasswordCallback = null
        session.enrollmentState.resultCallback = null
    }

    // dialogs: the members the library's PIN and biometric screens call

    /** The current 2FA check or transaction is over (done, failed, timed out or cancelled). */
    fun setNotOnTransaction() {
        session.enrollmentState.enrolling = false
    }

    /**
     * Asks for the user's biometrics (title, subtitle and the text of the button that turns to the PIN);
     * the unlocked cipher goes to [callback], and [callback] is released when the device has no authenticator.
     */
    fun identifyUserWithBiometric(
        activity: androidx.fragment.app.FragmentActivity,
        title: String,
        description: String,
        negativeText: String,
        callback: com.fenbevex.sobsa.CipherHandler
    ) {
        val current = authenticator ?: com.fenbevex.sobsa.AuthenticatorFactory.createAuthenticator(context)?.also { authenticator = it }
        if (current == null) {
            callback.release()
        } else {
            current.authenticate(activity, title, description, negativeText, callback)
        }
    }

    /** Hands the PIN the user entered for a 2FA check or a transaction to the library's server session, which signs with it. */
    fun servicePerformTransactionWithPin(pin: String, transaction: com.fenbevex.sobsa.ParsedPair) {
        session.startSigning(pin, transaction)
    }

    fun servicePerform2FCheckWithFingerprint(cipher: javax.crypto.Cipher, requestId: String) {
        servicePerformTransactionWithFingerprint(cipher, com.fenbevex.sobsa.ParsedPair(requestId, ""))
    }

    /** The biometric variant: the server session signs with the cipher the biometrics unlocked. */
    fun servicePerformTransactionWithFingerprint(cipher: javax.crypto.Cipher, transaction: com.fenbevex.sobsa.ParsedPair) {
        session.executor.submit(
            com.fenbevex.sobsa.HmacSignTask(
                session.keyManager.prefs.createCipherHelper(), session.context, session.session, transaction.key,
                session.config, null, true, cipher, transaction.source.toByteArray(), 2
            )
        )
    }

    /** The server's payload, decrypted with the device's key and without its zero padding; null when it can't be decrypted. */
    fun extractMessage(payload: String): ByteArray? =
        com.fenbevex.sobsa.SecretDecryptor(context).decryptPayload(payload)?.let { com.fenbevex.sobsa.MessageCommand.trimTrailingZeros(it) }
}
