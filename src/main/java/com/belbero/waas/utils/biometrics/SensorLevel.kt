/*
 * Grades of biometric sensor, ordered from STRONG down to WEAK.
 */
package com.belbero.waas.utils.biometrics

enum class SensorLevel {
    STRONG,
    NORMAL,
    WEAK
}
