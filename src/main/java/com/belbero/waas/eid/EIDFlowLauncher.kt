/*
 * Public entry point for the EID flow. launch suspends until the flow yields an EIDResponse.
 * newInstance starts MessengerThread, wraps the remote logger in a LoggingEidEventHandler that
 * logs on logScope, and returns the launcher built from both.
 */
package com.belbero.waas.eid

import android.content.Context

import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.MessengerThread

import kotlinx.coroutines.CoroutineScope

public interface EIDFlowLauncher {

  public suspend fun launch(
    eidClientId: String,
    eidUrl: String,
    eidRedirectUrl: String,
    cardType: EidCardType
  ): EIDResponse

  public companion object {
    public fun newInstance(
      context: Context,
      logger: RemoteLogger,
      logScope: CoroutineScope = AppScope
    ): EIDFlowLauncher {
      MessengerThread.start()
      val logHandler = LoggingEidEventHandler(logger, logScope)
      return EIDFlowLauncherImpl(context, logHandler)
    }
  }
}
