/*
 * Copies the FenbeVex biometric enrollment state into the partner biometrics setting and returns
 * one combined result. The enrollment check runs before the try block, so only exceptions from the
 * partner call are caught and wrapped.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import java.util.concurrent.CancellationException

internal class BarmerBiometricConsentRequiredHandler(private val twoFactorController: TwoFactorController) {
	suspend fun handle(): WaaSResult<Unit> {
		val connection = twoFactorController.connect()
		val enrolledResult = connection.checkFenbeVexBiometricEnrolled()
		val result: WaaSResult<WaaSResult<Unit>> = try {
			// Mirror the biometric enrollment state of FenbeVex into the partner setting
			val partnerResult: WaaSResult<Unit> = when (enrolledResult) {
				is Success -> connection.setPartnerBiometricsEnabled(enrolledResult.data)
				is Failure -> enrolledResult
			}
			Success(partnerResult)
		} catch (e: WaaSException) {
			Failure(e)
		} catch (e: Throwable) {
			// Cancellation is rethrown so coroutine cancellation still propagates instead of
			// becoming a failure.
			if (e is CancellationException) throw e
			Failure(WaaSGeneralException(e))
		}
		// Collapses the nested result, so a thrown error, a failed check or a failed partner call
		// each ends as a single Failure.
		return result.flatten()
	}
}
