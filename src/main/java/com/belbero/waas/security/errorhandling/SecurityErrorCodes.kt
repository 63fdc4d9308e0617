package com.belbero.waas.security.errorhandling

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

/**
 * Each code is the prefix SEC followed by the subclass's three-digit type, so DeviceIsRooted
 * yields SEC001 and InvalidLicence SEC005. Tak codes add a second prefix and become SECTAK
 * followed by their number, for example LicenseExpired is SECTAK009, so the two number ranges may
 * overlap without clashing. Within one level a number must stay unique, since two entries with the
 * same number would produce identical codes. Because the class is sealed, every code is declared
 * here and a when over them can be exhaustive.
 */
sealed class SecurityErrorCodes(type: String
) : WaaSErrorCodes("SEC$type") {
    /**
     * Generated when root has been detected.
     */
    object DeviceIsRooted : SecurityErrorCodes("001")

    /**
     * Generated when the device is blocked by TAK server.
     */
    object DeviceBlockedByTAK : SecurityErrorCodes("002")

    /**
     * Generated when the device is blocked by the service.
     */
    object DeviceBlockedByBelbero : SecurityErrorCodes("003")

    /**
     * Generated when an error occurred while generating storage keys between the SDK and Keystore.
     */
    object KeyStoreError : SecurityErrorCodes("004")

    /**
     * Generated when the licence is invalid.
     */
    object InvalidLicence : SecurityErrorCodes("005")

    /**
     * Errors dealing with TAK.
     */
    sealed class Tak(code: String) : SecurityErrorCodes("TAK$code") {
        /**
         * TAK internal error.
         */
        object GeneralError : Tak("001")

        /**
         * Invalid parameter sent to TAK.
         */
        object InvalidParameter : Tak("002")

        /**
         * Invalid response received from TAK.
         */
        object InvalidServerResponse : Tak("003")

        /**
         * This functionality is not available on the TAK.
         */
        object NotAvailable : Tak("004")

        /**
         * TAK has not been initialized.
         */
        object NotInitialized : Tak("005")

        /**
         * Validation failed.
         */
        object DeviceValidationFailed : Tak("006")

        /**
         * There was an error while updating values.
         */
        object DeviceUpdateFailed : Tak("007")

        /**
         * This device has no fingerprint.
         */
        object DeviceHasNoFingerprint : Tak("008")

        /**
         * License is already expired.
         */
        object LicenseExpired : Tak("009")

        /**
         * License is about to expire.
         */
        object LicenseAboutToExpire : Tak("010")

        /**
         * Client certificate is expired.
         */
        object ClientCertificateExpired : Tak("011")

        /**
         * Device is no longer registered.
         */
        object NotRegistered : Tak("012")

        /**
         * Error with TAK certificate.
         */
        object SecurityCertificateError: Tak("013")

        /**
         * Network timeout with TAK.
         */
        object NetworkTimeout : Tak("014")

        /**
         * TAK gives general network error
         */
        object NetworkError : Tak("015")

        /**
         * when tak client module detects a mismatch b/w cached security client for device and
         * server generated security client response.
         */
        object SecurityStorageMismatch : Tak("016")

        /**
         * when tak client module finds no record of cached security client for device in shared preferences.
         */
        object SecurityStorageNotFound : Tak("017")

        /**
         * when tak client module finds no record of secure key to encrypt cached security client in android key store.
         */
        object SecurityStorageKeyNotFound : Tak("018")
    }
}
