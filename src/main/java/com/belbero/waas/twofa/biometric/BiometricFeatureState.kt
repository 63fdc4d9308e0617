/*
 * Holds two non-null flags: settings-feature rollout and Ti feature enablement.
 */
package com.belbero.waas.twofa.biometric

internal data class BiometricFeatureState(
    val isSettingsFeatureRolledOut: Boolean,
    val isTiFeatureEnabled: Boolean,
)
