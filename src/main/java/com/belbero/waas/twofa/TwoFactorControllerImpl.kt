/*
 * Ties the FenbeVex manager to the owner's lifecycle and hands out connections made by the
 * factory. While the owner is RESUMED, resume is called; when it drops below RESUMED, the block is
 * cancelled and the finally calls pause, so each resume is paired with one pause.
 */
package com.belbero.waas.twofa

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.twofa.fenbevex.FenbeVexManager
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

internal class TwoFactorControllerImpl(
    lifecycleOwner: LifecycleOwner,
    private val fenbeVexManager: FenbeVexManager,
    private val twoFactorConnectionFactory: TwoFactorConnectionFactory,
) : TwoFactorController {
    init {
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                try {
                    LocalLogger.d("$TWO_FA_CONTROLLER_TAG: onResume")
                    fenbeVexManager.resume()
                    // Suspends until repeatOnLifecycle cancels this block on leaving RESUMED;
                    // without it the finally would run at once and pause straight after resume.
                    awaitCancellation()
                } finally {
                    LocalLogger.d("$TWO_FA_CONTROLLER_TAG: onPause")
                    fenbeVexManager.pause()
                }
            }
        }
    }

    /**
     * Each call returns a fresh result from the factory; no connection is kept here.
     */
    override fun connect(): TwoFactorController.Connection {
        return twoFactorConnectionFactory.createConnection()
    }
}
