package com.fenbevex.sobsa.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.os.Message
import android.provider.Settings
import androidx.biometric.BiometricManager
import com.fenbevex.sobsa.AuthMode2
import com.fenbevex.sobsa.BiometricAuthenticator2
import com.fenbevex.sobsa.ClearStorageTask
import com.fenbevex.sobsa.Constants2
import com.fenbevex.sobsa.DeviceId
import com.fenbevex.sobsa.EnrollmentState
import com.fenbevex.sobsa.FileUtils
import com.fenbevex.sobsa.InitResultListener
import com.fenbevex.sobsa.KeyNames
import com.fenbevex.sobsa.Payload
import com.fenbevex.sobsa.PreferenceCleaner
import com.fenbevex.sobsa.Prefs
import com.fenbevex.sobsa.ResultHandler
import com.fenbevex.sobsa.SecureRandomHolder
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
 * device's identity files, the enrollment state and the biometric settings.
 */
@SuppressLint("StaticFieldLeak")
object FenbeVexServiceManager {
    private const val PUK_LENGTH = 10

    private lateinit var context: Context
    private var fcmEnabled: Boolean = false
    private var active: Boolean = false
    private var translations: JSONObject = JSONObject()
    private var styles: JSONObject = JSONObject()
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    var activateFingerprintCallback: EnableBiometricsResultCallback? = null
    var authenticator: BiometricAuthenticator2? = null
    var currentTransactionsAuthenticationType: AuthMode2 = AuthMode2.PIN

    fun create(context: Context, fcmEnabled: Boolean) {
        this.context = context.applicationContext ?: context
        this.fcmEnabled = fcmEnabled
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
        get() = readFile(Constants2.DEVICE_FILE)

    val fenbeVexIdNumeric: BigInteger
        get() = BigInteger(fenbeVexId)

    val puk: String
        get() = readFile(Constants2.PUK_FILE)

    private fun readFile(name: String): String = context.openFileInput(name).use { String(it.readBytes()) }

    private fun writeFile(name: String, text: String) =
        context.openFileOutput(name, Context.MODE_PRIVATE).use { it.write(text.toByteArray()) }

    fun validLocalFenbeVexDataExists(): Boolean =
        FileUtils.fileExists(context, Constants2.DEVICE_FILE) && FileUtils.fileExists(context, Constants2.PUK_FILE)

    /**
     * Creates the device's identity (its FenbeVex ID from the device fingerprint, and a PUK) and
     * reports to [callback] on the main thread. Existing data is kept and reported as
     * ALREADY_INITIALIZED unless [reinitialize] is set.
     */
    fun initFenbeVexID(reinitialize: Boolean, callback: InitModuleResultCallback) {
        val listener = InitResultListener(callback)
        if (!reinitialize && validLocalFenbeVexDataExists()) {
            listener.onError(Exception(InitModuleResultCallback.Result.ALREADY_INITIALIZED.toString()))
            return
        }
        val handler = ResultHandler(listener, Looper.getMainLooper())
        executor.submit {
            val result = try {
                writeFile(Constants2.DEVICE_FILE, DeviceId.deviceIdNumber())
                val random = SecureRandomHolder.INSTANCE.random
                writeFile(Constants2.PUK_FILE, (1..PUK_LENGTH).joinToString("") { random.nextInt(10).toString() })
                Payload.SUCCESS
            } catch (e: Exception) {
                Payload.FAILURE
            }
            handler.sendMessage(Message.obtain(handler, 0, result))
        }
    }

    /**
     * While [enrolling], the enrollment's result goes to [callback]; without local data it is told
     * at once that the module is not initialized.
     */
    fun setEnrollmentState(enrolling: Boolean, callback: EnrollmentResultCallback?) {
        EnrollmentState.INSTANCE.paused = enrolling
        if (enrolling && callback != null) {
            if (validLocalFenbeVexDataExists()) {
                EnrollmentState.INSTANCE.resultCallback = callback
            } else {
                callback.onEnrollmentResult(EnrollmentResultCallback.Result.MODULE_NOT_INITIALIZED)
            }
        } else {
            EnrollmentState.INSTANCE.resultCallback = null
        }
    }

    fun changePassword(callback: ChangePasswordResultCallback) {
        if (!validLocalFenbeVexDataExists()) {
            callback.onChangePasswordResult(ChangePasswordResultCallback.Result.MODULE_NOT_INITIALIZED)
            return
        }
        // The PIN change runs in the library's server session (AuthCallbackHandler), not in the build.
        callback.onChangePasswordResult(ChangePasswordResultCallback.Result.FAILED)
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

    fun isBiometricEnrolled(): Boolean = Prefs.getPrefs(context).getBoolean(Constants2.KEY_ENABLED, false)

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

    fun removeLocalFenbeVexData() {
        ClearStorageTask(context).clearStorage()
        PreferenceCleaner.clear(context)
    }

    fun destroy() {
        active = false
        activateFingerprintCallback = null
        EnrollmentState.INSTANCE.resultCallback = null
    }

    // dialogs: the members the library's PIN and biometric screens call

    /** The current 2FA check or transaction is over (done, failed, timed out or cancelled). */
    fun setNotOnTransaction() {
        EnrollmentState.INSTANCE.enrolling = false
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
}
