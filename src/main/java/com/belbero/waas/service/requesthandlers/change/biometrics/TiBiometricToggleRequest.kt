package com.belbero.waas.service.requesthandlers.change.biometrics

/**
 * A TI biometrics toggle made on the screen, carrying the state the user switched it to.
 */
data class TiBiometricToggleRequest<T>(val toggledState: T)
