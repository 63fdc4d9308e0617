/*
 * Opens the device-change success screen and turns its single reply into a listener callback. The
 * work runs in a coroutine on AppScope with the Default dispatcher, so launch returns at once
 * while the coroutine suspends in receive until the activity answers.
 */
package com.belbero.waas.core.ti.aok.changedevice

import android.content.Context
import android.content.Intent
import com.belbero.waas.ChangeDeviceSuccessLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.singleInstance
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChangeDeviceSuccessLauncherImpl : ChangeDeviceSuccessLauncher {
  override fun launch(context: Context, listener: ChangeDeviceSuccessLauncher.Listener) {
    AppScope.launch(Dispatchers.Default) {
      val messageChannel = MessageChannel()
      // The channel is attached to the intent before the activity starts, so the activity can send
      // its reply on it.
      context.startActivity(Intent(context, ChangeDeviceSuccessActivity::class.java).putMessageChannel(messageChannel).singleInstance())
      // Waits for the activity's response, then closes the channel.
      messageChannel.use {
        // The listener is invoked on the Default dispatcher, not on the main thread.
        when (val response = messageChannel.receive()) {
          is ChangeDeviceSuccessActivity.Response.SuccessAcknowledged -> listener.successAcknowledged()
        }
      }
    }
  }
}
