/*
 * Holds two composable lambdas that render IdentIntroScreen with empty continue and cancel
 * handlers, so the screen can be drawn without any navigation behind it.
 */
package com.belbero.waas.core.ti.aok.identintro

import androidx.compose.runtime.Composable

object ComposableSingletonsIdentIntroScreenKt {

  internal val identIntroScreen: @Composable () -> Unit = {
    IdentIntroScreen(
      onContinueClicked = {},
      onCancelClicked = {},
    )
  }

  internal val `lambda$528691105`: @Composable () -> Unit = {
    IdentIntroScreen(
      onContinueClicked = {},
      onCancelClicked = {},
    )
  }
}
