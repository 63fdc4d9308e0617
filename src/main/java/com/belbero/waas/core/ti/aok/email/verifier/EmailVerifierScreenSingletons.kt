package com.belbero.waas.core.ti.aok.email.verifier

import androidx.compose.runtime.Composable

/**
 * Kept in an object so every use shares one composable lambda instance.
 */
internal object EmailVerifierScreenSingletons {
  // Email verifier screen in its default state with no-op callbacks.
  val screenWithNoOpCallbacks: @Composable () -> Unit = @Composable {
      EmailVerifierScreen(
          onChangeEmailClicked = {},
          onConfirmEmailClicked = {},
          onRequestNewVerificationCodeClicked = {},
          onCodeChanged = {},
      )
  }

}
