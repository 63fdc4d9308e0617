/*
 * Lists four error code constants whose names describe one-time password failures.
 */
package com.belbero.waas.twofa.checkyouremail

enum class CheckYourEmailErrorCode {
    EOTP_002_OTP_INVALID,
    EOTP_003_OTP_EXPIRED,
    EOTP_004_FAILURE_LIMIT_REACHED,
    EOTP_006_OTP_RESENT_TOO_EARLY
}
