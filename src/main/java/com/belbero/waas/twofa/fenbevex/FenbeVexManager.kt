/*
 * Declares the two-factor manager contract and builds its default implementation from one asset
 * reader shared by the translation and style sources.
 */
package com.belbero.waas.twofa.fenbevex

import android.content.Context
import com.fenbevex.sobsa.core.utils.Constants
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.utils.device.SystemLanguage
import com.belbero.waas.utils.errorhandling.WaaSResult
import java.math.BigInteger

internal interface FenbeVexManager {
    suspend fun initialize2FA(): Status

    suspend fun setEnrollment(): Status

    suspend fun changePassword(): Status

    suspend fun changeBiometricSettings(enable: Boolean): WaaSResult<Status>

    fun checkBiometricEnrolled(): WaaSResult<Boolean>

    fun fcmConsentGranted(granted: Boolean)

    fun cancel()

    val numericFenbeVexId: BigInteger

    val fenbeVexId: String

    val puk: String

    fun logFenbeVexEvent(message: String)

    fun pause()

    fun resume()

    fun clearData()

    fun destroy()

    fun validLocalFenbeVexDataExists(): Boolean

    /**
     * Outcome of the suspending 2FA operations; changeBiometricSettings wraps it in WaaSResult.
     */
    enum class Status {
        SUCCESS,
        FAILED,
        CANCELLED,
    }

    companion object {
        /**
         * Returns a new FenbeVexManagerImpl on each call, and its translations and styles read
         * assets through the same AssetsManagerImpl.
         */
        fun instance(context: Context, systemLanguage: SystemLanguage, remoteLogger: RemoteLogger): FenbeVexManager {
            val assetsManager: AssetsManager = AssetsManagerImpl(context)
            return FenbeVexManagerImpl(
                context = context,
                fenbeVexTranslations = FenbeVexTranslationsImpl(assetsManager, systemLanguage),
                fenbeVexStyles = FenbeVexStylesImpl(assetsManager),
                remoteLogger = remoteLogger,
            )
        }

        /**
         * JvmStatic lets Java read the sender ID through a static getter on the interface.
         */
        @JvmStatic
        val senderId: String = Constants.SOBSA_FIREBASE_GCM_SENDER_ID
    }
}
