/*
 * Declares the availability check, plus a factory function of the same name that builds the
 * default implementation from a Context.
 */
package com.belbero.waas.utils.biometrics

import android.content.Context

interface BiometricsAvailabilityChecker {
    /**
     * Used to detect actual biometrics availability.
     */
    fun check(): BiometricStatus
}

fun BiometricsAvailabilityChecker(context: Context): BiometricsAvailabilityChecker =
    BiometricsAvailabilityCheckerImpl(context)
