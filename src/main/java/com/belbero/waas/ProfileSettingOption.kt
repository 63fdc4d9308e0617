package com.belbero.waas

/**
 * Enum representing the options available in Profile Settings.
 */
enum class ProfileSettingOption {
    CHANGE_PIN,
    BIOMETRICS,
    CHANGE_SECURITY_DEVICE,
    BLOCK_ACCOUNT,
    ACTIVITY_LOGS,
    REVOKE_TERMS_AND_CONDITIONS,
    DISPLAY_CONSENT_MANAGEMENT,
    DELETE_ACCOUNT,
    FURTHER_SETTINGS,
    ;

    /**
     * Indicates whether this option requires a secure device.
     */
    val isSecureDeviceOption: Boolean
        get() = when (this) {
            // The when has no else branch, so a new option will not compile until it is placed in
            // one group.
            CHANGE_PIN, BIOMETRICS, BLOCK_ACCOUNT,
            ACTIVITY_LOGS, DISPLAY_CONSENT_MANAGEMENT, DELETE_ACCOUNT -> true
            CHANGE_SECURITY_DEVICE, REVOKE_TERMS_AND_CONDITIONS, FURTHER_SETTINGS -> false
        }
}
