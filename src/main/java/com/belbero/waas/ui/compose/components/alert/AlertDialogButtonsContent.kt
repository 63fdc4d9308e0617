package com.belbero.waas.ui.compose.components.alert

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.belbero.waas.ui.compose.components.utility.Spacer8

// Confirm button, a spacer and the optional dismiss button.
internal class AlertDialogButtonsContent(
        private val confirmButton: (Composer, Int) -> Unit,
        private val dismissButton: ((Composer, Int) -> Unit)?,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The body is skipped only when the low two bits read 2 and the composer allows skipping.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                // This trace key matches the key that AlertDialogActionsRow uses to remember this
                // lambda.
                traceEventStart(
                        -1900649313,
                        changed,
                        -1,
                        "com.belbero.waas.ui.compose.components.alert.AlertDialog.<anonymous>.<anonymous>.<anonymous> (AlertDialogBelbero.kt:302)",
                )
            }
            val confirmButton = this.confirmButton
            confirmButton.invoke(composer, 0)
            Spacer8(composer, 0)
            // With no dismiss button, only the confirm button and spacer are emitted.
            dismissButton?.invoke(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
