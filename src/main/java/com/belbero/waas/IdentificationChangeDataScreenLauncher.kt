/*
 * Suspends until the change-data screen reports its choice. It resumes with true for continuing by
 * office and false for choosing a different method.
 */
package com.belbero.waas

import android.content.Context
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class IdentificationChangeDataScreenLauncher(
    private val context: Context,
    private val identificationChangeDataLauncher: IdentificationChangeDataLauncher,
) {

    suspend fun launch(): Boolean {
        return suspendCancellableCoroutine { cont ->

            val listener = object : IdentificationChangeDataLauncher.Listener {
                override fun onContinueByOffice() {
                    // Only the first callback counts. isActive drops later ones and any that
                    // arrive after cancellation, since resuming twice throws. If neither fires,
                    // launch stays suspended until cancelled.
                    if (cont.isActive) {
                        cont.resume(true)
                    }
                }

                override fun onChooseDifferentMethod() {
                    if (cont.isActive) {
                        cont.resume(false)
                    }
                }
            }

            identificationChangeDataLauncher.launch(context, listener)
        }
    }
}
