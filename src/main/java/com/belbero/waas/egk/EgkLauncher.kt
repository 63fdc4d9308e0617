/*
 * Entry point that starts the EGK flow and suspends until it responds. The companion factory wires
 * in a logging event handler that runs on the given scope.
 */
package com.belbero.waas.egk

import android.content.Context
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.utils.AppScope
import kotlinx.coroutines.CoroutineScope

interface EgkLauncher {

    companion object {
        // The caller can decide where the created Coroutines should reside.
        fun newInstance(
            context: Context,
            logger: RemoteLogger,
            logScope: CoroutineScope = AppScope,
        ): EgkLauncher =
            EgkLauncherImpl(
                context = context,
                handler = LoggingEgkEventHandler(logger, logScope),
            )
    }

    /**
     * Returns the flow's response. If the channel closes before any response arrives, it returns
     * Cancelled.
     */
    suspend fun launch(): EgkResponse
}
