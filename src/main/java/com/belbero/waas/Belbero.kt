package com.belbero.waas

import android.app.Application
import android.os.Parcelable
import com.belbero.waas.service.Messages
import kotlinx.parcelize.Parcelize
import java.util.Locale

/**
 * Belbero interface.
 */
interface Belbero {

    /**
     * Start authentication.
     *
     * @param params Authentication optional parameters for different authentication mechanisms.
     */
    fun authenticate(params: AuthParams)

    /**
     * Start authentication with eGK.
     */
    fun authenticateWithEgk()

    /**
     * Cancels the job identified by [traceId].
     */
    fun cancelJob(traceId: String)

    /**
     * Checks the single user mode.
     */
    fun checkSingleUserMode()

    /**
     * Passes the user's FCM consent to the SDK.
     */
    fun fcmConsentGranted(granted: Boolean)

    /**
     * Gets the Firebase services of the SDK.
     */
    fun firebaseServices(): FirebaseService

    /**
     * Gets an instance of WaaS Messages handling.
     */
    fun getMessages(): Messages

    /**
     * Requests the TAK id if it is available.
     */
    fun getTakIdIfAvailable()

    /**
     * Initialize Belbero SDK
     */
    fun initialize(config: Config)

    /**
     * Resets the TAK.
     */
    fun resetTAK()

    /**
     * Globally set another [Environment] for the current session (other than Prod) to work with.
     *
     * @param environment The environment to be used instead of the prod one.
     */
    fun setEnvironment(environment: Environment)

    /**
     * Gets an instance of WalletSettings.
     */
    fun walletSettings(): WalletSettings

    /**
     * Perform logout.
     */
    fun logout()

    /**
     * Optional parameters for different authentication mechanisms.
     */
    @Parcelize
    data class AuthParams @JvmOverloads constructor(
        val requestUrl: String?,
        val email: String? = null,
        val accessTokenBiometrics: String? = null
    ) : Parcelable

    /**
     * Belbero configuration parameters.
     */
    @Parcelize
    data class Config @JvmOverloads constructor(
        val locale: Locale = Locale.GERMAN,
        val environment: Environment? = Environment.prodDefault,
        val takLicenseFileName: String? = null
    ) : Parcelable

    /**
     * Every implementation must provide this read-only flag; the state it reports is decided by
     * the implementation.
     */
    val isInitialized: Boolean

    companion object {

        /**
         * Lets Java callers write Belbero.instance(application) without going through Companion.
         */
        @JvmStatic
        fun instance(application: Application): Belbero {
            // The returned object comes from BelberoManager, so whether repeated calls share one
            // instance is decided there.
            return BelberoManager.getInstance(application)
        }
    }
}
