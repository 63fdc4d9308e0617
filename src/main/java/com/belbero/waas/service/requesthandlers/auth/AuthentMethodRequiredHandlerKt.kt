/*
 * Maps a WaaS exception to an authentication error result. A bad request whose error code marks
 * lost device binding becomes a DeviceBindingException failure. Any other error, or a body without
 * a code, fails with the original exception.
 */
@file:JvmName("AuthentMethodRequiredHandlerKt")

package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.AccountSelector
import com.belbero.waas.errorhandling.DeviceAuthException
import com.belbero.waas.utils.errorhandling.BadRequestException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSResult

internal fun WaaSException.asAuthenticationError(): WaaSResult<AccountSelector.AuthenticationError> =
	when ((this as? BadRequestException)?.standardErrorBody?.error?.code) {
		"WAAS_2FA_DEVICE_BINDING_LOST_BASED_ERROR" -> Failure(DeviceAuthException.DeviceBindingException)
		else -> Failure(this)
	}
