/*
 * Turns the intro screen's callback chooser into one suspending call. launch hands a listener to
 * the chooser and suspends until the user picks, resuming with true for continue and false for
 * back.
 */
package com.belbero.waas

import android.content.Context
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class IdentIntroScreenLauncher(
    private val context: Context,
    private val identIntroOptionChooser: IdentIntroScreenOptionsChooser,
) {

    suspend fun launch(): Boolean {
        return suspendCancellableCoroutine { cont ->

            val listener = object : IdentIntroScreenOptionsChooser.IdentIntroScreenListener {
                override fun onContinue() {
                    // Only the first callback counts. isActive drops a repeat callback or one
                    // arriving after the caller was cancelled, since resuming the continuation
                    // twice would throw. If no callback ever arrives, launch stays suspended until
                    // its coroutine is cancelled.
                    if (cont.isActive) {
                        cont.resume(true)
                    }
                }

                override fun onBack() {
                    if (cont.isActive) {
                        cont.resume(false)
                    }
                }
            }

            identIntroOptionChooser.launch(context, listener)
        }
    }
}
