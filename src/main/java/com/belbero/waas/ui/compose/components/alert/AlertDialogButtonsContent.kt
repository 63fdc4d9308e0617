/*
 * Emits the confirm button, then Spacer8, then the dismiss button when one is given.
 */
package com.belbero.waas.ui.compose.components.alert

import androidx.compose.runtime.Composable
import com.belbero.waas.ui.compose.components.utility.Spacer8

// Confirm button, a spacer and the optional dismiss button.
internal class AlertDialogButtonsContent(
        private val confirmButton: @Composable () -> Unit,
        private val dismissButton: (@Composable () -> Unit)?,
) {
    @Composable
    operator fun invoke() {
            confirmButton()
            Spacer8()
            // When dismissButton is null nothing is emitted here, but the Spacer8 above still is.
            dismissButton?.invoke()
    }
}
