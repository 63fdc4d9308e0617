/*
 * Holds one composable lambda that lays out a sample of every button style plus a loading button,
 * separated by Spacer8, each with a no-op click handler.
 */
package com.belbero.waas.ui.compose.components.actions

import androidx.compose.runtime.Composable
import com.belbero.waas.ui.compose.components.utility.Spacer8

internal val buttonVariants: @Composable () -> Unit = {
    FilledButtonBelbero(text = "Filled", onClick = { })
    Spacer8()
    OutlinedButtonBelbero(text = "Outlined", onClick = { })
    Spacer8()
    TextButtonBelbero(text = "Text", onClick = { })
    Spacer8()
    ErrorButtonBelbero(text = "Error", onClick = { })
    Spacer8()
    LoadingButton()
}
