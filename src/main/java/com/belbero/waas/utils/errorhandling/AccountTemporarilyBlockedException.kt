/*
 * Represents a temporary account block reported by an HTTP call. It reads the block end time and a
 * redirect link from the server's error body while the exception is built.
 */
package com.belbero.waas.utils.errorhandling

import com.belbero.waas.utils.asLocalDateTime
import java.time.LocalDateTime
import java.time.ZoneId

/** Exception raised when the user account is temporarily blocked, optionally until [blockedUntil] */
class AccountTemporarilyBlockedException(
    override val cause: Throwable?,
    httpDetails: HttpDetails,
    /** @suppress */
    zoneId: ZoneId = ZoneId.systemDefault(),
) : WaaSHttpException(httpDetails) {

	/**
	 * A missing body, a body that cannot be parsed, or a failed conversion with zoneId each give
	 * null rather than throwing.
	 */
	val blockedUntil: LocalDateTime? = httpDetails.errorBody?.standardErrorBody()?.accountBlockedUntil?.let {
		runCatching { it.asLocalDateTime(zoneId) }.getOrNull()
	}

	/**
	 * The error body is parsed again here. The value is null when there is no body or it cannot be
	 * parsed.
	 */
	val redirectUrl = httpDetails.errorBody?.standardErrorBody()?.redirectUrl

	/** @suppress */
	override val errorCode: WaaSErrorCodes = WaaSErrorCodes.General.AccountTemporaryBlocked

	/** @suppress */
	override val errorClass = ErrorClass.USER_ERROR

	/** User facing title of the exception. */
	override fun errorTitle(): String = "Account temporary blocked"

	override fun errorMessage() = """
        Your user account is temporarily blocked for 15 minutes. 
        Please contact the customer service.
        Error code: $errorCodeString
    """.trimIndent()
}
