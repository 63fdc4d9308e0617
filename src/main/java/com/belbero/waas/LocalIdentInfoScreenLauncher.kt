/*
 * Turns the callback-based LocalIdentInfoLauncher screen into a suspending call. launch suspends
 * until the listener reports back, returning false, or continue, returning true.
 */
package com.belbero.waas

import android.content.Context
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class LocalIdentInfoScreenLauncher(
    private val context: Context,
    private val localIdentInfoLauncher: LocalIdentInfoLauncher
) {
    suspend fun launch(): Boolean = suspendCancellableCoroutine { cont ->
        localIdentInfoLauncher.launch(
            context = context,
            listener = object : LocalIdentInfoLauncher.Listener {
                override fun onBack() {
                    // The isActive check ignores a second callback or one after cancellation,
                    // since resuming the continuation twice would throw.
                    if (cont.isActive) {
                        cont.resume(false)
                    }
                }

                override fun onContinue() {
                    if (cont.isActive) {
                        cont.resume(true)
                    }
                }
            }
        )
    }
}
