package com.belbero.waas.ui.compose.components.alert

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Places the dialog buttons inside the flow row.
internal class AlertDialogActionsRow(
    private val confirmButton: (Composer, Int) -> Unit,
    private val dismissButton: ((Composer, Int) -> Unit)?,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The body is skipped only when the low two bits read 2 and the composer allows skipping.
        // Otherwise the buttons are laid out again.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2023323178,
                    changed,
                    -1,
                    "com.belbero.waas.ui.compose.components.alert.AlertDialog.<anonymous>.<anonymous> (AlertDialogBelbero.kt:301)",
                )
            }
            // The button content is remembered under key -1900649313. This is the same key its
            // body traces with, so recomposition keeps the buttons' identity.
            AlertDialogFlowRow(
                rememberComposableLambda(
                    -1900649313,
                    true,
                    AlertDialogButtonsContent(confirmButton, dismissButton),
                    composer,
                    54,
                ) as Function2<Composer, Int, Unit>,
                composer,
                6,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
