package com.belbero.waas.ui.compose.components.alert

import androidx.compose.runtime.Composable

// Places the dialog buttons inside the flow row.
internal class AlertDialogActionsRow(
    private val confirmButton: @Composable () -> Unit,
    private val dismissButton: (@Composable () -> Unit)?,
) {
    @Composable
    operator fun invoke() {
        AlertDialogFlowRow { AlertDialogButtonsContent(confirmButton, dismissButton)() }
    }
}
