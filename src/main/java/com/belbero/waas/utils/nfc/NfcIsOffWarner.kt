/*
 * Shows a cancelable dialog saying NFC is disabled and suspends the caller until the user
 * responds. The first of the positive button, negative button or dismiss listener to fire resumes
 * the coroutine. Only the positive button yields Ok. Cancelling the waiting coroutine closes the
 * dialog.
 */
package com.belbero.waas.utils.nfc

import com.belbero.waas.utils.R
import com.belbero.waas.utils.dialog.WaaSDialogBuilder
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal interface NfcIsOffWarner {
    suspend fun warn(): Actions

    enum class Actions {
        Ok,
        Cancel,
    }

    class DefaultImpl(
        private val factory: WaaSDialogBuilder.Factory,
    ) : NfcIsOffWarner {
        override suspend fun warn(): Actions =
            suspendCancellableCoroutine { continuation ->
                val alertDialog = factory.newBuilder()
                    .setCancelable(true)
                    .setTitle(R.string.nfc_is_disabled_warner_title)
                    .setMessage(R.string.nfc_is_disabled_warner_message)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        if (continuation.isActive) {
                            continuation.resume(Actions.Ok)
                        }
                    }
                    .setNegativeButton(R.string.cancel) { _, _ ->
                        if (continuation.isActive) {
                            continuation.resume(Actions.Cancel)
                        }
                    }
                    .setDismissListener {
                        // A completed continuation is no longer active, so this check stops a
                        // second resume when a dismiss follows a button press.
                        if (continuation.isActive) {
                            continuation.resume(Actions.Cancel)
                        }
                    }
                    .build()

                alertDialog.show()
                // The dialog is closed when the caller is cancelled, and the listeners then see an
                // inactive continuation and do nothing.
                continuation.invokeOnCancellation {
                    alertDialog.dismiss()
                }
            }
    }
}
