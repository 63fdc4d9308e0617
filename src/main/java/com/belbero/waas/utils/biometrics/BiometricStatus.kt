/*
 * Result of a biometrics availability check; HAS_NOT_SET_UP means nothing is enrolled.
 */
package com.belbero.waas.utils.biometrics

enum class BiometricStatus {
    AVAILABLE,
    UNAVAILABLE,
    HAS_NOT_SET_UP,
}
