package com.belbero.waas.service.requesthandlers.auth

/**
 * Error codes returned by the email verification flow.
 *
 * These are internal to the main SDK implementation.
 */
internal enum class EmailVerificationErrorCode {
	EOTP_002_OTP_INVALID,
	EOTP_003_OTP_EXPIRED,
	EOTP_004_FAILURE_LIMIT_REACHED,
	EOTP_005_OTP_NOT_FOUND,
	EOTP_006_OTP_RESENT_TOO_EARLY,
	EOTP_007_EMAIL_ALREADY_VERIFIED,
	/**
	 * EXPIRED_OTP and INVALID_OTP are separate constants from EOTP_003 and EOTP_002.
	 */
	EXPIRED_OTP,
	INVALID_OTP,
}
