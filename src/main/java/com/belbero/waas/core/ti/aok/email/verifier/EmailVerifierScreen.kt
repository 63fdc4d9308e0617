package com.belbero.waas.core.ti.aok.email.verifier

object EmailVerifierScreen {
    /**
     * Six characters in the PIN.
     */
    const val LENGTH_OF_PIN = 6
}
