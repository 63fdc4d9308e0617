/*
 * Opens the PIN-change error screen and maps its reply onto the listener: RetryClicked calls retry
 * and CancelClicked calls cancel. The coroutine runs on AppScope with the Default dispatcher, so
 * launch returns immediately and the listener is called off the main thread once receive resumes.
 */
package com.belbero.waas.core.ti.aok.changepin.error

import android.content.Context
import android.content.Intent
import com.belbero.waas.ChangePinErrorLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.singleInstance
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChangePinErrorLauncherImpl : ChangePinErrorLauncher {
  override fun launch(context: Context, listener: ChangePinErrorLauncher.Listener) {
    AppScope.launch(Dispatchers.Default) {
      val messageChannel = MessageChannel()
      context.startActivity(Intent(context, ChangePinErrorActivity::class.java).putMessageChannel(messageChannel).singleInstance())
      // Waits for the activity's response, then closes the channel.
      messageChannel.use {
        // The when covers both Response subtypes, so every reply the activity can send reaches the
        // listener.
        when (val response = messageChannel.receive()) {
          is ChangePinErrorActivity.Response.RetryClicked -> listener.retry()
          is ChangePinErrorActivity.Response.CancelClicked -> listener.cancel()
        }
      }
    }
  }
}
