/*
 * Shows a two-button confirmation dialog and suspends until one button is tapped. It returns true
 * for the leave button and false for the other button.
 */
package com.belbero.waas.eid.ui

import com.belbero.waas.eid.R
import com.belbero.waas.utils.dialog.WaaSDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CancelEIDFlowConfirmation(
    private val dialogBuilderFactory: WaaSDialogBuilder.Factory
) {

    /**
     * Switches to the main thread so the dialog is built and shown there. suspendCoroutine then
     * bridges the button callbacks to the caller, and the coroutine resumes only from these two
     * handlers.
     */
    suspend fun show(): Boolean = withContext(Dispatchers.Main) {
        suspendCoroutine { cont ->
            dialogBuilderFactory.newBuilder()
                .setTitle(R.string.cancel_eid_flow_dialog_title)
                .setMessage(R.string.cancel_eid_flow_dialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.cancel_eid_flow_button_text) { dialog, _ ->
                    cont.resume(false)
                    dialog.dismiss()
                }
                .setNegativeButton(com.belbero.waas.utils.R.string.leave) { dialog, _ ->
                    cont.resume(true)
                    dialog.dismiss()
                }
                .build()
                .show()
        }
    }
}
