/*
 * Holds the partner value and the optional TI value from a biometrics settings check.
 */
package com.belbero.waas.service.requesthandlers.change.biometrics

internal data class BiometricsResult(
    val isBiometricsEnabled: Boolean,
    
    val isTiBiometricsEnabled: Boolean?
)
