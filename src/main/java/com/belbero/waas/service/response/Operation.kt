/*
 * Lists the operations a response can refer to. Moshi reads and writes each constant by its exact
 * name, so these spellings must match the JSON values, and an unknown name fails to parse.
 */
package com.belbero.waas.service.response

import com.squareup.moshi.JsonClass

@Suppress("EnumEntryName", "SpellCheckingInspection")
@JsonClass(generateAdapter = false)
enum class Operation {
    CONNECTIVITY_CHECK,
    SECURITY_CHECK,
    AUTH,
    EID,
    EGK,
    GUEST_EGK,
    JOB_CANCELLATION,
    SESSION_CHECK,
    SWITCH_SECURE_DEVICE,
    CHANGE_2FA_PIN,
    CHANGE_BIOMETRICS,
    CHECK_BIOMETRICS,
    USER_ACTIVITIES,
    BLOCK_ACCOUNT,
    DEACTIVATION_SUCCESS,
    GET_TWOFA_CONFIG,
    CHECK_SECURE_DEVICE,
    LOGOUT,
    CHECK_SINGLE_USER_MODE,
    REVOKE_TERMS_AND_CONDITIONS_CONSENT,
    DELETE_ACCOUNT,
    ACTIVE_2FA_TRANSACTION_CHECK,
    CANCEL_ACTIVE_2FA_TRANSACTION,
    GET_2FA_SEAL_ONE_ID,
    GET_TAK_ID,
    GET_USER_INFO,
    CONSENT_MANAGEMENT
}
