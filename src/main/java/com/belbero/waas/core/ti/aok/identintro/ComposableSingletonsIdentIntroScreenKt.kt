package com.belbero.waas.core.ti.aok.identintro

import androidx.compose.runtime.Composable

/**
 * Holds two fixed IdentIntroScreen lambdas with no-op callbacks, one in the default state and one
 * in the loading state.
 */
object `ComposableSingletons$IdentIntroScreenKt` {

  internal val `lambda$1877000322`: @Composable () -> Unit = {
    IdentIntroScreen(
      onContinue = {},
      onBack = {},
    )
  }

  internal val `lambda$528691105`: @Composable () -> Unit = {
    IdentIntroScreen(
      onContinue = {},
      onBack = {},
      isLoading = true,
    )
  }
}
