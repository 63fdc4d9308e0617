/*
 * Bridges the upgrade screen's listener into a suspending call. launch resumes with true on
 * continue and false on cancel.
 */
package com.belbero.waas

import android.content.Context
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class IdentificationUpgradeScreenLauncher(
    private val context: Context,
    private val identificationUpgradeLauncher: IdentificationUpgradeLauncher,
) {

    suspend fun launch(): Boolean {
        // No cancellation handler is registered, so cancelling the caller leaves the screen open.
        // Any callback it sends afterwards is ignored through the isActive checks.
        return suspendCancellableCoroutine { cont ->

            val listener = object : IdentificationUpgradeLauncher.Listener {
                override fun onContinue() {
                    if (cont.isActive) {
                        cont.resume(true)
                    }
                }

                override fun onCancel() {
                    if (cont.isActive) {
                        cont.resume(false)
                    }
                }
            }

            identificationUpgradeLauncher.launch(context, listener)
        }
    }
}
