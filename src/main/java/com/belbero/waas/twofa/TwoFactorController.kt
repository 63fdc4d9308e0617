/*
 * Declares the 2FA entry point: a controller that hands out Connection objects, and a Connection
 * interface covering biometrics, push messages, 2FA-protected calls, transaction checks and
 * cancellation, enrolment, PIN change, secure device switching and FenbeVex identifiers. Callers
 * get the controller through getInstance, which builds it once through TwoFactorControllerFactory
 * under a lock and returns that same object on every later call. Callers then call connect and
 * work through the returned Connection.
 */
package com.belbero.waas.twofa

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.twofa.biometric.BiometricFeatureState
import com.belbero.waas.twofa.biometric.BiometricsSettings
import com.belbero.waas.twofa.fenbevex.FenbeVexManager
import com.belbero.waas.twofa.waitingtwofa.DeviceDeactivationResult
import com.belbero.waas.twofa.waitingtwofa.PollTwoFaProtectedCall
import com.belbero.waas.twofa.waitingtwofa.TwoFaProtectedCall
import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.TokenProvider
import com.belbero.waas.utils.errorhandling.Either
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.restapi.TokenUpdater
import com.belbero.waas.utils.security.SecureConnection
import java.math.BigInteger

const val TWO_FA_CONTROLLER_TAG = "TwoFactorController"

/**
 * 2FA controller provides access to all 2FA functionalities
 *
 * The implementation resumes and pauses FenbeVexManager along with the host lifecycle,
 * so the app controller doesn't need to handle this explicitly.
 */
internal interface TwoFactorController {

    fun connect(): Connection

    /**
     * Manages the 2FA process.
     */
    interface Connection {

        /**
         * Unlike most members, this check and the two FenbeVex id getters are plain functions, so
         * callers can use them outside a coroutine.
         */
        fun checkFenbeVexBiometricEnrolled(): WaaSResult<Boolean>

        suspend fun setFenbeVexBiometricEnabled(enable: Boolean): WaaSResult<Boolean>

        suspend fun setPartnerBiometricsEnabled(enabled: Boolean): WaaSResult<Unit>

        suspend fun getTwoFactorConfig(): WaaSResult<TwoFactorConfigResponse>

        fun fcmConsentGranted(granted: Boolean)
        fun onNewToken(context: Context)
        fun onMessageReceived(context: Context, message: RemoteMessage)

        /**
         * The two overloads differ only in the type of protected call. The Either in the result
         * holds either the call's own value of type T or a DeviceDeactivationResult that may
         * itself be null. loginSession defaults to null, and an implementing class inherits that
         * default and cannot declare its own.
         */
        suspend fun <T> handleTwoFactorConfirmation(
            userIdentity: UserIdentity,
            loginSession: String? = null,
            pollTwoFaProtectedCall: PollTwoFaProtectedCall<T>
        ): WaaSResult<Either<T, DeviceDeactivationResult?>>

        suspend fun <T> handleTwoFactorConfirmation(
            userIdentity: UserIdentity,
            loginSession: String? = null,
            twoFaProtectedCall: TwoFaProtectedCall<T>
        ): WaaSResult<Either<T, DeviceDeactivationResult?>>

        suspend fun handleDeactivationTwoFactorSuccess(): WaaSResult<Unit>

        suspend fun observeForgotPin(userIdentity: UserIdentity?)
        suspend fun setupTiBiometrics(enabled: Boolean): WaaSResult<Unit>
        suspend fun enableTiBiometricsWith2FA(): WaaSResult<Unit>
        suspend fun disableTiBiometrics(): WaaSResult<Unit>
        suspend fun checkIf2FATransactionAvailable(
            fenbeVexId: String,
            userIdentity: UserIdentity
        ): WaaSResult<Boolean>

        /**
         * userIdentity may be null here and in observeForgotPin, while
         * checkIf2FATransactionAvailable requires both an identity and a FenbeVex id.
         */
        suspend fun cancel2FATransaction(userIdentity: UserIdentity?): WaaSResult<Unit?>

        suspend fun start2FAEnrolment(): TwoFactorEnrollmentResult
        suspend fun change2FAPin(): TwoFactorPinChangeResult
        suspend fun changeSecureDevice(
            userIdentity: UserIdentity
        ): WaaSResult<Either<Unit, DeviceDeactivationResult?>>


        suspend fun getBiometricFeatureState(): WaaSResult<BiometricFeatureState>

        suspend fun getUserBiometricSettings(): WaaSResult<BiometricsSettings>


        fun getCurrentFenbeVexId(): String
        /**
         * Returns a BigInteger, so the value is not limited to the Long range.
         */
        fun getNumericFenbeVexId(): BigInteger
    }


    companion object {

        /**
         * Private, and only read or written inside getInstance while the companion's lock is held.
         */
        private var instance: TwoFactorController? = null
        /**
         * Read from FenbeVexManager once, when the companion is initialised.
         */
        val AUTH_SENDER_ID = FenbeVexManager.senderId

        /**
         * Returns a shared instance TwoFactorController that provides access to all 2FA related features
         */
        fun getInstance(
            context: Context,
            secureConnection: SecureConnection,
            tokenProvider: TokenProvider,
            deviceDataProvider: DeviceDataProvider,
            tokenUpdater: TokenUpdater,
            remoteLogger: RemoteLogger,
        ): TwoFactorController = synchronized(this) {
            // The arguments matter only on the first call. Once an instance exists, later calls
            // return it and ignore the context, connection, providers and logger they pass.
            if (instance == null) {
                instance = TwoFactorControllerFactory(
                    context = context,
                    secureConnection = secureConnection,
                    tokenProvider = tokenProvider,
                    deviceDataProvider = deviceDataProvider,
                    tokenUpdater = tokenUpdater,
                    remoteLogger = remoteLogger,
                ).create()
            }
            // This cannot be null here, because the branch above assigns it while the same lock is
            // held.
            instance!!
        }
    }
}
