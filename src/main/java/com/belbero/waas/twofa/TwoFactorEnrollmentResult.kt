/*
 * Outcome of a two-factor enrollment: on success both enrollment and FenbeVex ids, otherwise the
 * WaaSException that stopped it.
 */
package com.belbero.waas.twofa

import com.belbero.waas.utils.errorhandling.WaaSException

sealed interface TwoFactorEnrollmentResult {
    data class Enrolled(val enrollmentId: String, val fenbeVexId: String) : TwoFactorEnrollmentResult
    data class Failed(val cause: WaaSException) : TwoFactorEnrollmentResult
}
