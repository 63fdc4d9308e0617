/*
 * Starts EIDActivity with the caller's inputs as extras and a fresh MessageChannel attached. It
 * then reads that channel on Dispatchers.Default until a response arrives. Event messages go to
 * the logging handler. The first Response is logged by kind and becomes the result. If the channel
 * runs out first, the result is Cancelled.
 */
package com.belbero.waas.eid

import android.content.Context
import android.content.Intent

import com.belbero.waas.eid.ui.EIDActivity
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EIDFlowLauncherImpl(
  private val context: Context,
  private val handler: LoggingEidEventHandler
) : EIDFlowLauncher {

  override suspend fun launch(
    eidClientId: String,
    eidUrl: String,
    eidRedirectUrl: String,
    cardType: EidCardType
  ): EIDResponse = withContext(Dispatchers.Default) {
    val channel = MessageChannel()
    val intent = Intent(context, EIDActivity::class.java)
      .putExtra(EIDActivity.EXTRA_CARD_TYPE, cardType.name)
      .putExtra(EIDActivity.EXTRA_EID_CLIENT_ID, eidClientId)
      .putExtra(EIDActivity.EXTRA_EID_URL, eidUrl)
      .putExtra(EIDActivity.EXTRA_EID_REDIRECT_URL, eidRedirectUrl)
      .singleInstance()
      .putMessageChannel(channel)
    // The activity is started before the loop begins, so the reader runs while the activity sends
    // messages into the channel.
    context.startActivity(intent)
    var response: EIDResponse? = null
    channel.use {
      handler.logInfo("EID flow started")
      val it = channel.iterator()
      // The loop stops at the first Response. Any later messages stay unread, and use closes the
      // channel when the block ends.
      while (response == null && it.hasNext()) {
        when (val message = it.next()) {
          is EIDEvent.Event -> handler.handle(message.value)
          is EIDEvent.Response -> {
            when (val r = message.value) {
              EIDResponse.Cancelled -> handler.logInfo("EID flow cancelled by user")
              is EIDResponse.Failure -> handler.logException("EID flow exception", r.exception)
              is EIDResponse.Success -> handler.logInfo("EID flow finished")
            }
            response = message.value
          }
        }
      }
      // This covers a channel that ends without any Response, for example when the activity closes
      // without reporting a result. The caller then gets Cancelled rather than an error.
      if (response == null) {
        handler.logInfo("EID flow cancelled externally")
        response = EIDResponse.Cancelled
      }
    }
    // Every path above sets response before this point, so the non-null assertion holds.
    return@withContext response!!
  }
}
