/*
 * Maps each verification error case to the string resource that describes it to the user. Callers
 * read res to display the message, and the @StringRes annotation lets lint check that only string
 * ids are passed.
 */
package com.belbero.waas.sms.verifyscreen

import androidx.annotation.StringRes
import com.belbero.waas.sms.R

internal enum class ErrorText(
    @StringRes
    val res: Int
) {

    /**
     * This is the only entry whose name has no shared prefix.
     */
    TAN_IS_LESS_THAN_6_DIGIT(
        res = R.string.verify_error_otp_length
    ),

    BARMER_ID_SMS_TAN_OTP_RESEND_NOT_AVAILABLE_YET(
        res = R.string.verify_error_60_secs_resend_requirement
    ),

    BARMER_ID_SMS_TAN_OTP_INVALID(
        res = R.string.verify_error_invalid_otp
    ),

    BARMER_ID_SMS_TAN_OTP_EXPIRED(
        res = R.string.verify_error_expired_otp
    ),

    BARMER_ID_SMS_TAN_OTP_INVALIDATED(
        res = R.string.verify_error_invalidated_otp
    );
}
