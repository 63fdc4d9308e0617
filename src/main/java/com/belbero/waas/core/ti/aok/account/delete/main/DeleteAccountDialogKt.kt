/*
 * Builds a DeleteAccountDialog that shows a dialog from the given factory and suspends until one
 * of its two buttons is pressed. It then resumes with the matching UserChoice. If the waiting
 * coroutine is cancelled, the dialog is dismissed.
 */
@file:JvmName("DeleteAccountDialogKt")

package com.belbero.waas.core.ti.aok.account.delete.main

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.dialog.WaaSDialogBuilder
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

fun deleteAccountWarner(factory: WaaSDialogBuilder.Factory): DeleteAccountDialog = object : DeleteAccountDialog {
    // Because the dialog is not cancelable, it can only end through a button or through cancelling
    // the coroutine.
    override suspend fun warnAndAwaitUserChoice(): UserChoice = suspendCancellableCoroutine { continuation ->
        // The positive button cancels the deletion, the negative one confirms it.
        val dialog = factory.newBuilder()
            .setCancelable(false)
            .setTitle(R.string.delete_account_warner_title)
            .setMessage(R.string.delete_account_warner_message)
            .setPositiveButton(R.string.delete_account_warner_cancel) { dialog, _ ->
                continuation.resume(UserChoice.Cancel)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.delete_account_warner_confirm) { dialog, _ ->
                continuation.resume(UserChoice.Confirm)
                dialog.dismiss()
            }
            .build()
        dialog.show()
        // Registered after show, so a cancelled caller never leaves the dialog open.
        continuation.invokeOnCancellation { dialog.dismiss() }
    }
}
