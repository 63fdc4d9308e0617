/*
 * Builds a BlockAccountDialog that suspends the caller until one of two buttons is pressed and
 * maps that button to a UserChoice. The dialog is not cancelable, so back presses and outside taps
 * leave it open. It closes on a button or when the awaiting coroutine is cancelled.
 */
@file:JvmName("BlockAccountDialogKt")

package com.belbero.waas.core.ti.aok.account.block.main

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.dialog.WaaSDialogBuilder
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

fun blockAccountWarner(factory: WaaSDialogBuilder.Factory): BlockAccountDialog {

    return object : BlockAccountDialog {

        override suspend fun warnAndAwaitUserChoice(): UserChoice {
            return suspendCancellableCoroutine { continuation ->
                val dialog = factory.newBuilder()
                    .setCancelable(false)
                    .setTitle(R.string.block_account_warner_title)
                    .setMessage(R.string.block_account_warner_message)
                    .setPositiveButton(R.string.block_account_warner_cancel) { dialog, _ ->
                        continuation.resume(UserChoice.Cancel)
                        // The positive slot carries the cancel label and yields Cancel; Confirm
                        // sits on the negative slot.
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.block_account_warner_confirm) { dialog, _ ->
                        continuation.resume(UserChoice.Confirm)
                        dialog.dismiss()
                    }
                    .build()
                dialog.show()

                // Registered after show, so cancelling the coroutine, as dismissDialog does,
                // closes a dialog that no one waits on.
                continuation.invokeOnCancellation { dialog.dismiss() }
            }
        }
    }
}
