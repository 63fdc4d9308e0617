/*
 * Implements the revocation warning as a modal dialog bridged into a coroutine. The caller
 * suspends in warnAndAwaitUserChoice until a button press resumes it with a UserChoice. If the
 * coroutine is cancelled first, the dialog is dismissed.
 */
package com.belbero.waas.core.ti.aok.termsconditionsrevocation.main

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.dialog.WaaSDialogBuilder
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal fun revokeWarner(
    factory: WaaSDialogBuilder.Factory
) = object : RevokeDialog {

    // setCancelable(false) blocks back-press and outside-tap dismissal, so the continuation is
    // resumed only by one of the two buttons or ends through cancellation.
    override suspend fun warnAndAwaitUserChoice() : UserChoice = suspendCancellableCoroutine { cont ->
        val dialog = factory.newBuilder()
            .setCancelable(false)
            .setTitle(R.string.terms_and_conditions_revoke_warning_title)
            .setMessage(R.string.terms_and_conditions_revoke_warning_description)
            .setPositiveButton(com.belbero.waas.R.string.cancel_button_text) { dialog, _ ->
                cont.resume(UserChoice.Cancel)
                // The continuation is resumed before dismissing, so the caller gets Cancel even
                // though the dialog is still closing.
                dialog.dismiss()
            }
            .setNegativeButton(R.string.terms_and_conditions_revoke) { dialog, _ ->
                cont.resume(UserChoice.Revoke)
                dialog.dismiss()
            }
            .build()
        dialog.show()

        // Cancelling the awaiting coroutine removes the dialog from the screen.
        cont.invokeOnCancellation {
            dialog.dismiss()
        }
    }

}
