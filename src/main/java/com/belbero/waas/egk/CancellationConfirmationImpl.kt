/*
 * Shows a cancel-operation dialog and suspends until one of its two buttons resumes the coroutine
 * with Confirm or Reject.
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.dialog.WaaSDialogBuilder

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

internal class CancellationConfirmationImpl(private val dialogFactory: WaaSDialogBuilder.Factory) :
    CancellationConfirmation {

    /**
     * The negative button confirms the cancellation and the positive button rejects it; the dialog
     * is built and shown inside the suspending block.
     */
    override suspend fun showAwaitAction(): CancellationConfirmation.Action = suspendCancellableCoroutine { continuation ->
        dialogFactory.newBuilder()
            .setTitle(R.string.cancel_operation_dialog_title)
            .setMessage(R.string.cancel_operation_dialog_message)
            .setNegativeButton(R.string.cancel_operation_dialog_confirm_button_text) { dialog, _ ->
                if (continuation.isActive) {
                    // The isActive check keeps a cancelled or already resumed continuation from
                    // being resumed again.
                    continuation.resume(CancellationConfirmation.Action.Confirm)
                }
                // The dialog is dismissed whether or not the continuation was resumed.
                dialog.dismiss()
            }
            .setPositiveButton(R.string.cancel_operation_dialog_cancel_button_text) { dialog, _ ->
                if (continuation.isActive) {
                    continuation.resume(CancellationConfirmation.Action.Reject)
                }
                dialog.dismiss()
            }
            .build()
            .show()
    }
}
