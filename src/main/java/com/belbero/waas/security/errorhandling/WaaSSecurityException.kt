/*
 * Models security failures as a sealed exception hierarchy, so callers can match every case
 * exhaustively. Each case pairs an error code from SecurityErrorCodes with user-facing text. The
 * error class is always SECURITY_ERROR, and the title defaults to "Check security device" unless a
 * case overrides it. Singletons cover fixed conditions, while General, Network and Storage take
 * their error code from the caller.
 */
package com.belbero.waas.security.errorhandling

import com.belbero.waas.utils.errorhandling.ErrorClass
import com.belbero.waas.utils.errorhandling.WaaSErrorCodes
import com.belbero.waas.utils.errorhandling.WaaSException

sealed class WaaSSecurityException : WaaSException() {
    override val errorClass = ErrorClass.SECURITY_ERROR

    override fun errorTitle(): String = "Check security device"

    /**
     * Both blocked cases share the same fallback message but differ in error code and in where
     * their title comes from.
     */
    sealed class DeviceBlocked: WaaSSecurityException() {
        object ByTak : DeviceBlocked() {
            override val errorCode: WaaSErrorCodes = SecurityErrorCodes.DeviceBlockedByTAK
            override fun errorTitle(): String = "Device Blocked"
            override fun errorMessage() = "Sorry, something went wrong. \nPlease check the security device you have defined."
        }

        /**
         * @param[localizedTitle] Localized title of the message.
         * @param[localizedMessage] Localized message.
         */
        class ByWaaS(private val localizedTitle: String? = null, private val localizedMessage: String? = null) : DeviceBlocked() {
            override val errorCode: WaaSErrorCodes = SecurityErrorCodes.DeviceBlockedByBelbero
            /**
             * DeviceBlocked does not override errorTitle, so a null localizedTitle falls back to
             * the root's "Check security device" rather than ByTak's "Device Blocked".
             */
            override fun errorTitle(): String = localizedTitle ?: super.errorTitle()
            override fun errorMessage() = localizedMessage ?: "Sorry, something went wrong. \nPlease check the security device you have defined."
        }
    }

    /**
     * The caller chooses the code here, so any WaaSErrorCodes value, including a Tak one, can
     * carry this generic message.
     */
    class General(override val errorCode: WaaSErrorCodes): WaaSSecurityException() {
        override fun errorMessage() = "We are working on it and we\u2019ll get it fixed as soon as we can."
    }

    object RootingDetected : WaaSSecurityException() {
        override val errorCode: WaaSErrorCodes = SecurityErrorCodes.DeviceIsRooted
        override fun errorMessage() = "Your device is rooted or you are using emulator."
    }

    /**
     * The message is declared once on the sealed parent, so Expired and AboutToExpired show
     * identical text and differ only in their Tak code.
     */
    sealed class LicenseExpiry: WaaSSecurityException() {
        object Expired: LicenseExpiry() {
            override val errorCode: WaaSErrorCodes = SecurityErrorCodes.Tak.LicenseExpired
        }

        object AboutToExpired: LicenseExpiry() {
            override val errorCode: WaaSErrorCodes = SecurityErrorCodes.Tak.LicenseAboutToExpire
        }

        override fun errorMessage() = "For security reasons an update of your Exampleco app is required. \nPlease visit the Google Play Store to update to the latest version."
    }

    object InvalidLicence : WaaSSecurityException() {
        override val errorCode: WaaSErrorCodes get() = SecurityErrorCodes.InvalidLicence
        override fun errorMessage() = "Licence name is empty or not valid. \nplease specify your licence name in Exampleco.config."
    }

    /**
     * Network and Storage, like General, fix only the message and take the specific code, such as
     * a Tak timeout or storage code, from the caller.
     */
    class Network(override val errorCode: WaaSErrorCodes): WaaSSecurityException() {
        override fun errorMessage() = "In order to start the app you have to be connected to the internet. \nPlease check your internet connection."
    }

    class Storage(override val errorCode: WaaSErrorCodes): WaaSSecurityException() {
        override fun errorMessage() = "An error occurred. \nTo resolve the problem please reinstall app."
    }
}
