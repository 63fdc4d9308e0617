/*
 * Starts the mismatch activity and forwards its single answer to the caller's Listener. launch
 * returns at once. On an AppScope coroutine it builds a MessageChannel, puts it into the intent,
 * starts the activity and suspends until one Response arrives. awaitResponse maps
 * ChooseDifferentMethod to onContinue and Close to onClosed. catchingWaaS folds every error except
 * cancellation into a WaaSResult, which launch then discards.
 */
package com.belbero.waas.core.ti.aok.eidfailure

import android.content.Context
import android.content.Intent
import com.belbero.waas.EidDataMismatchScreenLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

internal class EidDataMismatchScreenLauncherImpl : EidDataMismatchScreenLauncher {

  override fun launch(context: Context, listener: EidDataMismatchScreenLauncher.Listener) {
    AppScope.launch(Dispatchers.Default) {
      val messageChannel = MessageChannel<EidDataMisMatchActivity.Request, EidDataMisMatchActivity.Response>()
      val intent = Intent(context, EidDataMisMatchActivity::class.java)
        .singleInstance()
        .putMessageChannel(messageChannel)

      context.startActivity(intent)
      // Only one response is received, and use closes the channel afterwards whether receiving
      // succeeded or threw.
      messageChannel.use { awaitResponse(it, listener) }
    }
  }

  private suspend fun awaitResponse(
    channel: MessageChannel<EidDataMisMatchActivity.Request, EidDataMisMatchActivity.Response>,
    listener: EidDataMismatchScreenLauncher.Listener,
  ): WaaSResult<Unit> {
    val received: WaaSResult<EidDataMisMatchActivity.Response> = catchingWaaS { channel.receive() }
    // The outer wrapper nests one result inside another, so flatten turns
    // WaaSResult<WaaSResult<Unit>> back into a single level.
    return catchingWaaS {
      val handled: WaaSResult<Unit> = when (received) {
        is Success -> when (received.data) {
          is EidDataMisMatchActivity.Response.ChooseDifferentMethod -> catchingWaaS { listener.onContinue() }
          is EidDataMisMatchActivity.Response.Close -> catchingWaaS { listener.onClosed() }
        }
        is Failure -> received
      }
      handled
    }.flatten()
  }
}

// Wraps the block's outcome; cancellation is rethrown, other non-WaaS errors become a general failure.
private inline fun <T> catchingWaaS(block: () -> T): WaaSResult<T> = try {
  Success(block())
} catch (e: WaaSException) {
  Failure(e)
} catch (e: Throwable) {
  // Cancellation is rethrown so that the launching coroutine can stop, rather than having the
  // cancellation reported as a failure.
  if (e is CancellationException) throw e
  Failure(WaaSGeneralException(e))
}
