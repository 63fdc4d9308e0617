/*
 * Suspends until the eID intro screen reports a choice, returning true for continue and false when
 * the user wants a different method.
 */
package com.belbero.waas

import android.content.Context
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class EidIntroScreenLauncher(
    private val context: Context,
    private val eidIntroLauncher: EidIntroLauncher
) {
    /**
     * Returns boolean if user wants to continue or not
     */
    suspend fun launch(): Boolean {
        // The wait ends on the first listener callback or when the calling coroutine is cancelled.
        return suspendCancellableCoroutine { continuation ->
            eidIntroLauncher.launch(context, object : EidIntroLauncher.Listener {
                override fun onContinue() {
                    // isActive guards against resuming twice.
                    if (continuation.isActive) {
                        continuation.resume(true)
                    }
                }

                override fun onChooseDifferentMethod() {
                    if (continuation.isActive) {
                        continuation.resume(false)
                    }
                }
            })
        }
    }
}
