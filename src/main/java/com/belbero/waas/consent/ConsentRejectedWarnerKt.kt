/*
 * Builds a ConsentRejectedWarner whose suspending call shows a dialog made by the given factory
 * and waits for the user's answer. The dialog is marked not cancelable, so it closes only through
 * its two buttons. Each button resumes the suspended coroutine with its choice before dismissing
 * the dialog.
 */
@file:JvmName("ConsentRejectedWarnerKt")

package com.belbero.waas.consent

import com.belbero.waas.R
import com.belbero.waas.utils.dialog.WaaSDialogBuilder
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Create a [ConsentRejectedWarner] that displays a customizable dialog
 * @param waaSDialogBuilderFactory a [WaaSDialogBuilder.Factory]
 */
fun ConsentRejectedWarner(waaSDialogBuilderFactory: WaaSDialogBuilder.Factory) : ConsentRejectedWarner =
    object : ConsentRejectedWarner {
        override suspend fun warnAndAwaitUserChoice(): UserChoice {
            // Suspends until a button handler resumes it: the positive button yields Close and the
            // negative button yields Confirm.
            return suspendCancellableCoroutine { continuation ->
                waaSDialogBuilderFactory.newBuilder()
                    .setCancelable(false)
                    .setTitle(R.string.consent_warner_title)
                    .setMessage(R.string.consent_warner_message)
                    .setPositiveButton(R.string.consent_warner_close) { dialog, _ ->
                        continuation.resume(UserChoice.Close)
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.confirm_button_text) { dialog, _ ->
                        continuation.resume(UserChoice.Confirm)
                        dialog.dismiss()
                    }
                    .build().show()
            }
        }

    }
