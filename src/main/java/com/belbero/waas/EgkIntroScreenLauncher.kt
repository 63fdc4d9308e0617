/*
 * Wraps EgkIntroLauncher's callbacks in a suspending launch that returns true when the user
 * continues and false when they go back.
 */
package com.belbero.waas

import android.content.Context
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class EgkIntroScreenLauncher(
    private val context: Context,
    private val egkIntroLauncher: EgkIntroLauncher
) {
    /**
     * Returns boolean if user wants to continue or not
     */
    suspend fun launch(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            egkIntroLauncher.launch(context, object : EgkIntroLauncher.Listener {
                override fun onContinue() {
                    // Only the first callback resumes; later callbacks, or callbacks after
                    // cancellation, are skipped.
                    if (continuation.isActive) {
                        continuation.resume(true)
                    }
                }

                override fun onBack() {
                    if (continuation.isActive) {
                        continuation.resume(false)
                    }
                }
            })
        }
    }
}
