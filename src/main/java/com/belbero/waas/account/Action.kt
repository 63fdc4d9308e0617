/*
 * Lists the next steps the backend can require of the user. Moshi matches each value by its
 * constant name, so renaming a constant changes the JSON it accepts.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonClass

/**
 * Hint at the next required step for the user.
 */
@JsonClass(generateAdapter = false)
enum class Action {
    NFA_MISSING,
    LOGIN_REQUIRED,
    /**
     * EMAIL_MISSING is the one value with no subtype registered in
     * AbstractStatusResponseAdapterFactory.
     */
    EMAIL_MISSING,
    VERIFIED_DOCUMENT_MISSING,
    AUTHENTICATION_METHODS_REQUIRED,
    EGK_AUTHENTICATION_REQUIRED,
    EID_AUTHENTICATION_REQUIRED,
    USER_MIGRATION_REQUIRED,
    USER_REGISTRATION_REQUIRED,
    USER_TERMS_CONDITIONS_CONFIRMATION_REQUIRED,
    EMAIL_VERIFICATION_REQUIRED,
    DOCUMENT_UPGRADE_REQUIRED,
    OTP_AUTHENTICATION_REQUIRED,
    DEVICE_BINDING_RENEWAL_REQUIRED,
    DEVICE_BINDING_RENEWAL_IN_PROGRESS,
    GUEST_LOGIN_REQUIRED,
    NFA_BIOMETRICS_CONSENT_REQUIRED,
}
