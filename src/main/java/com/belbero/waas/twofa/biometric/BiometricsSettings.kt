/*
 * Combines three nullable biometrics flags, which may be null, with two non-null feature flags
 * named and typed as in BiometricFeatureState.
 */
package com.belbero.waas.twofa.biometric

internal data class BiometricsSettings(
    val isPartnerBiometricsEnabled: Boolean?,
    val isTiBiometricsEnabled: Boolean?,
    val showTiBiometrics: Boolean?,
    val isSettingsFeatureRolledOut: Boolean,
    val isTiFeatureEnabled: Boolean,
)
